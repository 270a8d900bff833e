/*
 * EventBus message carrying no data, asking to open the user's gallery.
 */
package net.garvalor.dotpict.events;

public class OpenMyGalleryEvent {
}

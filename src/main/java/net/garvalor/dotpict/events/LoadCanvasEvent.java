/*
 * EventBus message asking to open the saved canvas with this id.
 */
package net.garvalor.dotpict.events;

public class LoadCanvasEvent {

    public final long canvasId;

    public LoadCanvasEvent(long canvasId) {
        this.canvasId = canvasId;
    }
}

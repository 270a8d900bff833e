/*
 * Gson target for one work; each field takes the JSON key of the same name.
 */
package net.garvalor.dotpict.temp;

public class DotpictWork {

    public String imageUrl;
    public String name;
    public String screenName;
    public String idStr;
}

/*
 * ActiveAndroid row for a saved drawing, holding its PNG bytes and its last update time.
 */
package net.garvalor.dotpict.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Canvases")
public class Canvas extends Model {

    /** PNG */
    @Column(name = "image") public byte[] image;
    @Column(name = "updated_at") public long updatedAt;
}

/*
 * ActiveAndroid row for a palette. colors holds comma-separated int colours that
 * Utils.stringToColors decodes, alongside names, image bytes and an official flag.
 */
package net.garvalor.dotpict.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Pallets")
public class Pallet extends Model {

    @Column(name = "name") public String name;
    @Column(name = "name_ja") public String nameJa;
    @Column(name = "image") public byte[] image;
    @Column(name = "created_on") public String createdOn;
    @Column(name = "official") public boolean official;
    @Column(name = "colors") public String colors;
}

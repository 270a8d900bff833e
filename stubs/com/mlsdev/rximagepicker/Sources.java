// Stand-in for RxImagePicker's Sources: where an image is picked from.
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA, GALLERY
}

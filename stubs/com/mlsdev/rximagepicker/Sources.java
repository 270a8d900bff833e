// Stand-in for RxImagePicker's Sources (not served by the registries here): where an image is picked from.
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA, GALLERY
}

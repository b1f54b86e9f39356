/*
 * Declares four position-based callbacks, for select, edit, delete and photo-camera actions, that
 * a list adapter reports to its owner.
 */
package com.talverix.screen.activity.faceRegister;

public interface RegisterMultipleFaceAdapterListener {
    void didSelectItemAtPosition(int position);

    void shouldEditItemAtPosition(int position);

    void shouldDeleteItemAtPosition(int position);

    void registerPhotoCamera(int position);
}

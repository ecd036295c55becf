package com.developer.filepicker.controller;

/**
 * Stand-in for the FilePicker library's listener (no registry here serves it): receives the
 * paths that were picked.
 */
public interface DialogSelectionListener {
    void onSelectedFilePaths(String[] files);
}

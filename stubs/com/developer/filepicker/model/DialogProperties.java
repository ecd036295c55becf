package com.developer.filepicker.model;

import java.io.File;

/**
 * Stand-in for the FilePicker library's settings (no registry here serves it). FilePickerDialog
 * reads root, extensions and show_hidden_files; it always picks a single file.
 */
public class DialogProperties {
    public int selection_mode;
    public int selection_type;
    public File root;
    public File error_dir;
    public File offset;
    public String[] extensions;
    public boolean show_hidden_files;
}

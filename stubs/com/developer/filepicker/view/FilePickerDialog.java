package com.developer.filepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the FilePicker library's dialog (no registry here serves it): lists the folders and
 * the files with the given extensions under root, opens a folder on a tap ("..", below root, goes
 * up) and hands a tapped file's path to the listener, then closes.
 */
public class FilePickerDialog extends Dialog {

    private final DialogProperties properties;
    private final TextView titleView;
    private final ListView listView;
    private final List<File> entries = new ArrayList<>();
    private DialogSelectionListener listener;

    public FilePickerDialog(Context context, DialogProperties properties) {
        super(context);
        this.properties = properties;
        titleView = new TextView(context);
        titleView.setPadding(32, 32, 32, 16);
        titleView.setTextSize(18);
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleView);
        content.addView(listView);
        setContentView(content);
    }

    /**
     * The app's dialog theme has no title bar, so the title is shown above the list.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDialogSelectionListener(DialogSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        load(properties.root);
        super.show();
    }

    /**
     * In this stub a tap on a file closes the dialog and reports that one path at once. The
     * library's dialog instead marks files with checkboxes, honours selection_mode and
     * selection_type, and reports the marked paths only when its select button is pressed.
     */
    private void open(File file) {
        if (file.isDirectory()) {
            load(file);
        } else {
            dismiss();
            if (listener != null) {
                listener.onSelectedFilePaths(new String[]{file.getAbsolutePath()});
            }
        }
    }

    private void load(File folder) {
        entries.clear();
        List<String> names = new ArrayList<>();
        if (!folder.equals(properties.root) && folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if ((file.isHidden() && !properties.show_hidden_files) || !(file.isDirectory() || hasExtension(file))) {
                    continue;
                }
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private boolean hasExtension(File file) {
        if (properties.extensions == null) {
            return true;
        }
        for (String extension : properties.extensions) {
            if (file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}

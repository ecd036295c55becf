/*
 * Exports the app database to a named .sql file in a Documents subfolder, and restores it from a
 * .sql file the user picks. Clicks pass through onClick to backup or restore. A backup checks the
 * storage permissions on API 23 and above, makes sure the folder exists and asks for a file name;
 * saveDB then writes the file only if that name is free. A restore opens a file picker limited to
 * .sql files and confirms the overwrite; restoreDB then loads the file, clears the Session and
 * finishes the activity after a short delay. As a TradeMonth, the fragment returns itself from
 * getFragment and ignores setTime.
 */
package com.zensarel.trading.manager.tradingday;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;
import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.Session;
import com.zensarel.trading.manager.database.DBMain;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;

public class BackupRestoreFragment extends Fragment implements TradeMonth, View.OnClickListener{

    Button btn_backup,btn_restore;
    DBMain db;
    TextView txt_notifikasi;
    /**
     * Picker settings, filled in onViewCreated before restore() hands them to FilePickerDialog.
     */
    DialogProperties properties = new DialogProperties();
    Session session;
    Activity activity;
    /**
     * Computed once when the fragment object is built. Every backup is written to this folder plus
     * "/" plus the entered name plus ".sql".
     */
    String parentFolder = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ Environment.DIRECTORY_DOCUMENTS+"/Trade App Manager";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_backup_restore,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        session = new Session(getContext());
        db = new DBMain(getContext());
        // These views are looked up in the whole activity layout rather than in view, so their ids
        // must not also appear elsewhere on the screen, or the first match is taken.
        btn_backup = activity.findViewById(R.id.btn_backup);
        btn_restore = activity.findViewById(R.id.btn_restore);
        txt_notifikasi = activity.findViewById(R.id.txt_notifikasi);
        properties.selection_mode = 0;
        properties.selection_type = 0;
        // The picker starts at the external storage root, offers only .sql files and leaves hidden
        // files out.
        properties.root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = null;
        properties.show_hidden_files = false;
        // This assignment replaces the null set two lines above, so only .sql files are offered.
        properties.extensions = new String[]{"sql"};

        btn_backup.setOnClickListener(this);
        btn_restore.setOnClickListener(this);
    }

    /**
     * Returns true only when both read and write storage permissions are granted. Otherwise it
     * shows a warning, starts a background thread that asks for both permissions with request code
     * 100 after 1.5 s, and returns false at once. The caller then stops, and the user taps the
     * button again after granting.
     */
    boolean checkPermissionDirectory(){
        if(ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            return true;
        }

        /**
         * memberikan notification pada user
         *
         * */
        Toasty.warning(getActivity(),"SILAHKAN BERIKAN IZIN LALU KLIK KEMALI TOMBOL TERSEBUT").show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait puts the permission request after the warning toast has appeared.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The fragment may have left its activity during the wait; then nothing is asked,
                // and the next tap asks again.
                Activity current = getActivity();
                if (current != null) {
                    current.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            ,100);
                }
            }
        }).start();
        return false;
    }

    void backup(){
        boolean p = true;
        // Below API 23, p stays true and no check runs, because storage permissions there are
        // granted at install time.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            p = checkPermissionDirectory();
        }
        if(p==true){
            // The folder is prepared before the name dialog opens, so saveDB can write straight
            // into it.
            checkParentFolder();
            dialogBackup();
        }
    }

    /**
     * simpan database di : /Documents/Trade App Manager
     * cek apakah folder parent sudah ada atau belum
     *
     * */

    void checkParentFolder(){
        // mkdirs also creates any missing parent directories on the path.
        File parent = new File(parentFolder);
        if(!parent.exists()){
            parent.mkdirs();
        }else if(parent.isDirectory()==false){
            parent.mkdirs();
        }
    }

    /**
     * Asks for a file name. On OK, a name of at least 3 characters is passed to saveDB with ".sql"
     * appended, so "jan" becomes "jan.sql". A shorter name only shows a warning.
     */
    void dialogBackup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Nama File");
        final EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nama = input.getText().toString();
                if(nama.length()>2){
                    try {
                        saveDB(nama+".sql");
                    } catch (IOException e) {
                        // The export stopped before saveDB reset the button: reset it here and
                        // tell the user.
                        e.printStackTrace();
                        btn_backup.setText("BACKUP");
                        btn_backup.setEnabled(true);
                        Toasty.error(getContext(),"BACKUP DATA GAGAL").show();
                    }
                }else{
                    Toasty.warning(getContext(),"Tuliskan nama file minimal 3 karakter").show();
                }
                // The dialog closes in every case: saved, failed or name rejected.
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Disables the backup button while working and restores its label at the end. If the target
     * file already exists, it warns and writes nothing, so an existing backup is never
     * overwritten. If the export throws, the two reset lines at the end are skipped, and the catch
     * in dialogBackup resets the button instead.
     */
    void saveDB(String nama) throws IOException {
        btn_backup.setText("Memproses...");
        btn_backup.setEnabled(false);
        String target = parentFolder+"/"+nama;
        File fil = new File(target);
        if(!fil.exists()){
            db.exportFileSql(target);
            Toasty.success(getContext(),"BACKUP DATA TELAH DILAKUKAN").show();
            // Shows the full path that was written, so the user can find the file.
            txt_notifikasi.setText("LOKASI PENYIMPANAN FILE ADALAH :\n"+target);
        }else{
            Toasty.warning(getContext(),"NAMA FILE TELAH DIGUNAKAN", Toast.LENGTH_LONG).show();
        }
        btn_backup.setText("BACKUP");
        btn_backup.setEnabled(true);
    }

    /**
     * Opens the picker with the prepared properties. Only the first selected path is used, and an
     * empty selection does nothing.
     */
    void restore(){
        FilePickerDialog dialog = new FilePickerDialog(getContext(),properties);
        dialog.setTitle("Select a File DB");
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if(files.length>0){
                    confirmRestoreFile(files[0]);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation because a restore replaces the current data. Choosing BATAL only
     * dismisses the dialog.
     */
    void confirmRestoreFile(final String filePath){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = "RESTORE FILE DB AKAN MENIMPA DATA ANDA SAAT INI. YAKIN, TETAP DILANJUTKAN ?";
        builder.setMessage(message)
                .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        try {
                            restoreDB(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toasty.error(getContext(),"RESTORE DATA GAGAL").show();
                        }
                    }
                })
                .setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Loads the file through db.restoreSql and clears the Session, then finishes the activity on a
     * background thread after 1.2 s so the success toast is seen first. If restoreSql throws, the
     * Session is left as it was and the activity stays open.
     */
    void restoreDB(String filePath) throws IOException {
        db.restoreSql(filePath);
        session.clearSession();
        Toasty.success(getContext(),"BEHASIL IMPORT DATABASE, SILAHKAN ANDA MEMBUKA KEMBALI APLIKASI").show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                    activity.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched against the two buttons kept from onViewCreated.
        if(v.equals(btn_backup)){
            backup();
        }else if(v.equals(btn_restore)){
            restore();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setTime(long time) {

    }
}

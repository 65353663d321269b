/*
 * Runs a daily background scan of shared storage for files of at least 101 MiB and posts a
 * notification when any are found. Each broadcast starts EstimateAsync and re-arms a one-shot
 * alarm for 11:00 the next day that targets this same receiver, so once started the scan repeats
 * daily. The scan walks each readable and writable storage root through onCall and the recursive
 * dir, appending matches to Utilities.largeFiles, which onPostExecute then checks on the main
 * thread. The context field carries the receiver's context from onReceive to onPostExecute.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class RaiseReciver extends BroadcastReceiver {
    final int startupID = 1111111;
    Context context;

    public RaiseReciver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            // Scan storage for large files in the background
            new EstimateAsync().execute();



            // Rescheduling uses the same request code and target as LargeFileReceiver, so it
            // overwrites any alarm set there; the time is computed the same way, 11:00 on the
            // following day.
            Intent intent_ = new Intent(context, RaiseReciver.class);
            PendingIntent ServiceManagementIntent = PendingIntent.getBroadcast(context, startupID, intent_, 0);


            // Set startup date time
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            calendar.set(Calendar.DATE,calendar.get(Calendar.DAY_OF_MONTH) + 1);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), ServiceManagementIntent);
        } catch (Exception e) {
            Log.i("", "Exception : " + e);
        }
    }

    /**
     * Scans one storage root: its direct files are checked here and each subdirectory is handed to
     * dir. If the root cannot be listed, listFiles gives null and the outer catch silently
     * abandons that root; a failure inside one subdirectory is caught around its dir call, so the
     * remaining entries are still scanned.
     */
    private void onCall(String myPath) {

        for (int i = 0;i<8;i++)
        {
            ArrayList<Bean> myList = new ArrayList<>();
            Utilities.recentList.add(myList);
        }

        try {
            File f = new File(myPath);
            File[] files_list = f.listFiles();
            for (int i = 0; i < files_list.length; i++) {
                if (files_list[i].isDirectory()) {
                    try {
                        dir(new File(files_list[i].toString()));
                    } catch (Exception e) {

                    }
                } else {
                    long size = files_list[i].length();
                    // Integer division truncates to whole MiB, so a file must reach 101 MiB to
                    // count: 104857600 bytes (100 MiB) gives 100 and is skipped, while 105906176
                    // bytes gives 101 and is added.
                    if ((size / 1024 / 1024) > 100) {
                        Bean bean = new Bean();
                        bean.setFileName(files_list[i].getName());
                        bean.setPath(files_list[i].toString());
                        Utilities.largeFiles.add(bean);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Walks a directory tree depth-first, adding every file of at least 101 MiB by the same rule
     * as onCall. An exception on one entry, including an unlistable nested directory, is caught
     * per entry; only a null listing of f itself reaches the caller.
     */
    public void dir(File f) {
        File[] fil = f.listFiles();
        for (int i = 0; i < fil.length; i++) {
            try {
                if (fil[i].isDirectory()) {
                    dir(fil[i]);
                } else {
                    long size = fil[i].length();
                    long ff = size / 1024 / 1024;
                    if (ff > 100) {
                        Log.e("size", "" + ff);
                        Bean bean = new Bean();
                        bean.setFileName(fil[i].getName());
                        bean.setPath(fil[i].toString());
                        Utilities.largeFiles.add(bean);
                    }
                }
            } catch (Exception x) {
            }
        }
    }

    public class EstimateAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Both shared lists are cleared first, so each run replaces the previous run's
            // findings instead of adding to them.
            Utilities.external_memoryList.clear();
            Utilities.largeFiles.clear();
            File f = Environment.getExternalStorageDirectory();
            // Where /storage exists, every child the app can both read and write is scanned as a
            // root, and if none qualifies the primary external storage directory is scanned
            // instead. Without /storage, the siblings of the external storage directory are tried
            // in the same way.
            if (new File("/storage").exists()) {
                Log.i("", "storage");
                File[] read = new File("/storage").listFiles();
                boolean cont = false;
                for (int t = 0; read != null && t < read.length; t++) {
                    if (read[t].canRead() && read[t].canWrite()) {
                        {
                            cont = true;
                            Log.e("pathsssssssssss", "" + read[t].toString());
                            String exterPath = read[t].toString();
                            onCall(exterPath);
                        }
                    }
                }
                if (cont == false) {


                    onCall(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
            } else {
                boolean cont = false;
                File root = new File(f.getParent());
                File[] list = root.listFiles();
                for (int t = 0; list != null && t < list.length; t++) {
                    if (list[t].canRead() && list[t].canWrite()) {
                        {
                            cont = true;
                            Log.e("pathsssssssssss", "" + list[t].toString());
                            String exterPath = list[t].toString();

                            onCall(exterPath);

                        }
                    }
                }
                if (cont == false)
                    onCall(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void x) {
            super.onPostExecute(x);
            // Runs on the main thread after the scan, and nothing is posted when no large file was
            // found. cancelAll clears every notification this app has shown before the new one is
            // posted under id 0.
            if (Utilities.largeFiles.size() > 0) {

                NotificationCompat.Builder buidler = new NotificationCompat.Builder(context);
                buidler.setSmallIcon(R.drawable.app_icon);
                buidler.setContentTitle("Large files find");
                buidler.setContentText("Top to free the space..");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(context, LargeFiles.class);
// Construct a task stack.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

// Add the LargeFiles activity to the task stack.
                stackBuilder.addNextIntent(notificationIntent);

                // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across runs,
                // updating the existing one in place rather than making another.
                PendingIntent pendingIntent =
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                buidler.setContentIntent(pendingIntent);
                notificationManager.cancelAll();
                notificationManager.notify(0, buidler.build());
            }
        }
    }
}

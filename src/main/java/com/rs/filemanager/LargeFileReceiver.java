/*
 * Whenever any broadcast arrives, schedules a one-shot RaiseReciver broadcast for 11:00 the next
 * day; any error is only logged.
 */
package com.rs.filemanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LargeFileReceiver extends BroadcastReceiver {

    final int startupID = 1111111;

    public LargeFileReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            Intent intent_ = new Intent(context, RaiseReciver.class);
            // Uses the same request code as RaiseReciver's own rescheduling, so setting an alarm
            // with this matching PendingIntent replaces a pending one rather than adding a second.
            PendingIntent ServiceManagementIntent = PendingIntent.getBroadcast(context, startupID, intent_, 0);


            // Set startup date time
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            // The default lenient Calendar rolls past the month's end: received on 31 January at
            // 18:30, the alarm fires on 1 February at 11:00.
            calendar.set(Calendar.DATE,calendar.get(Calendar.DAY_OF_MONTH) + 1);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), ServiceManagementIntent);
        } catch (Exception e) {
            Log.i("", "Exception : " + e);
        }
    }
}

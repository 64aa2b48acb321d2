/*
 * Drives the day view reached from the dashboard's progress ring, first with its date arrows and
 * then with its calendar popup. Each step checks the date label against text built from the device
 * clock by day(). The label reads "今日 " plus the date for today and the bare date for any other
 * day. The right arrow cannot pass today and shows a toast instead. Picking the first of the month
 * in the calendar and then pressing left must land on the last day of the previous month.
 */
package com.cyviro.traderunion.activity;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.view.KCalendar;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B6: the day view, its date arrows and its calendar. */
public class DayViewJobTest extends AppTestCase {

    /**
     * Returns the day that lies back days before today as yyyy/MM/dd, the form the label uses.
     * Locale.US keeps the digits ASCII. Calendar.add rolls across month ends, so day(2) taken on
     * the 1st gives a day in the previous month.
     */
    private static String day(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -back);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(c.getTime());
    }

    @Test
    public void arrowsAndCalendarMoveTheDay() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.fragment_index_rounderprogress).performClick();
        SportOrSleepActivity view = next(SportOrSleepActivity.class);
        TextView date = (TextView) view.findViewById(R.id.report_page_activity_circleviews_dataswitch_dateView);
        assertEquals("今日 " + day(0), date.getText().toString());
        view.findViewById(R.id.report_page_activity_circleviews_dataswitch_leftBtn).performClick();
        view.findViewById(R.id.report_page_activity_circleviews_dataswitch_leftBtn).performClick();
        // Two left clicks move two days back, and the label then drops the today prefix.
        assertEquals(day(2), date.getText().toString());
        view.findViewById(R.id.report_page_activity_circleviews_dataswitch_rightBtn).performClick();
        view.findViewById(R.id.report_page_activity_circleviews_dataswitch_rightBtn).performClick();
        assertEquals("今日 " + day(0), date.getText().toString());
        // A third right click would pass today, so the date stays and the refusal toast is
        // checked.
        view.findViewById(R.id.report_page_activity_circleviews_dataswitch_rightBtn).performClick();
        assertEquals("请期待明天的到来！", lastToast());

        view.findViewById(R.id.report_page_activity_circleviews_dataswitchLL).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        KCalendar calendar = (KCalendar) popup.getContentView().findViewById(R.id.popupwindow_calendar);
        // substring(0, 8) keeps "yyyy/MM/", so appending "01" gives the first of the current month
        // in the form getDate returns.
        String first = day(0).substring(0, 8) + "01";
        // The 6 by 7 grid is scanned and every cell whose date equals the first is clicked,
        // through child row + 1 of the calendar view.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                if (first.equals(calendar.getDate(row, col))) {
                    ((ViewGroup) calendar.getChildAt(row + 1)).getChildAt(col).performClick();
                }
            }
        }
        // When today is the 1st, the picked day is today and carries the prefix.
        String expected = first.equals(day(0)) ? "今日 " + first : first;
        assertEquals(expected, date.getText().toString());
        view.findViewById(R.id.report_page_activity_circleviews_dataswitch_leftBtn).performClick();
        // Setting the day to 1 and then subtracting one day gives the last day of the previous
        // month, which is where one left click from the first must land.
        Calendar before = Calendar.getInstance();
        before.set(Calendar.DAY_OF_MONTH, 1);
        before.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(before.getTime()), date.getText().toString());
    }
}

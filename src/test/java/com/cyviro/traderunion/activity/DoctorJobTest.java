/*
 * Starts the doctor flow twice from the dashboard fragment. The first time it goes through the
 * choice screen to the child doctor and then to the video call screen, which moves from calling to
 * connected. The second time it must start a CommonWebActivity on the advice list page, whose
 * right title button opens the expert library.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.container.CommonWebActivity;
import com.cyviro.traderunion.fragment.FragmentIndex;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3: the doctor: sign-in, the choice of call and the call screen, then the advice list. */
public class DoctorJobTest extends AppTestCase {

    @Test
    public void doctorCallOpensTheCallScreenThenTheAdviceList() {
        HomeActivity home = home("zhangsan");
        FragmentIndex index = (FragmentIndex) home.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        startedActivities();
        index.startDoctor();
        settle(50);
        ChooseDoctorActivity choose = started(ChooseDoctorActivity.class);
        assertEquals("选择就医类型", ((TextView) choose.findViewById(R.id.common_title_tv)).getText().toString());
        choose.findViewById(R.id.fragment_index_doctor_ivchild).performClick();
        // Clicking the child option starts the call screen, whose texts must name the child doctor
        // as the one being called.
        HHAvChatAct call = started(HHAvChatAct.class);
        List<String> shown = texts(call.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("正在呼叫 儿科医生"));
        // Advancing 2500 ms of clock lets the call move from calling to connected.
        advance(2500);
        assertTrue(texts(call.getWindow().getDecorView()).contains("通话中"));

        // The same entry point now starts the advice list, read from the param extra of the next
        // started intent.
        index.startDoctor();
        Intent advice = shadowOf(app).getNextStartedActivity();
        assertEquals("cg://app.example/page/doctor/advisory_list.html", advice.getStringExtra("param"));
        CommonWebActivity list = start(CommonWebActivity.class, advice);
        assertEquals("专家库", ((TextView) list.findViewById(R.id.common_tv_right)).getText().toString());
        list.findViewById(R.id.common_llright).performClick();
        // The expert library screen is recognised by pagetype 1001. Here 0 is only the default for
        // an absent extra.
        assertEquals(1001, shadowOf(app).getNextStartedActivity().getIntExtra("pagetype", 0));
    }
}

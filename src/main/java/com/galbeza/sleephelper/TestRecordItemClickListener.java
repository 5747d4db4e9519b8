/*
 * When a record's list item is clicked, opens the test result screen for that record. The intent
 * is built by TestResultActivity.createLogIntent from the record's log_id and started through the
 * adapter's context.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.view.View;

import com.galbeza.sleephelper.bean.TestRecord;

final class TestRecordItemClickListener implements View.OnClickListener {

    private TestRecordActivity.RecordAdapter adapter;
    /**
     * The record is fixed at construction, so each list item needs its own listener instance.
     */
    private final TestRecord.Record record;

    TestRecordItemClickListener(TestRecordActivity.RecordAdapter h, TestRecord.Record r) {
        this.adapter = h;
        this.record = r;
    }

    @Override
    public final void onClick(View v) {
        Context context = adapter.context;
        // 跳转到检测结果页面
        context.startActivity(TestResultActivity.createLogIntent(context, record.log_id));
    }
}

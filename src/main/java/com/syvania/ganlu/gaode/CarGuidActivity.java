/*
 * Lets the user pick one of six driving route-planning preferences and stores the choice as an
 * integer from 1 to 6 under the "car_guide" key through SPUtils. onCreate reads the stored number,
 * with 1 as the default when nothing is saved. It then shows the check mark of the matching row
 * and hides the other five. onClick saves the number for the tapped row, moves the mark the same
 * way and closes the screen. The activity returns no result of its own, so the choice exists only
 * in that stored value.
 */
package com.syvania.ganlu.gaode;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvania.ganlu.BaseActivity;
import com.syvania.ganlu.R;
import com.syvania.ganlu.utils.SPUtils;

public class CarGuidActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_setting;
    /**
     * These six check-mark images sit one per row, and the code keeps at most one of them VISIBLE,
     * whether at startup or after a tap.
     */
    private ImageView iv_default_checked;
    private ImageView iv_money_checked;
    private  ImageView iv_distance_checked;
    private ImageView iv_expressways_checked;
    private ImageView iv_time_checked;
    private ImageView iv_avoid_checked;
    /**
     * Holds the number read at startup, where 1 to 6 follow the row order in onClick: default,
     * save money, short distance, no expressways, fastest time and avoid congestion.
     */
    private int car_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_guid);


        // The back icon and all six rows share this activity as their click listener, and onClick
        // tells them apart by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText("驾车规划");

        findViewById(R.id.layout_car_default).setOnClickListener(this);
        findViewById(R.id.layout_save_money).setOnClickListener(this);
        findViewById(R.id.layout_short_distance).setOnClickListener(this);
        findViewById(R.id.layout_no_expressways).setOnClickListener(this);
        findViewById(R.id.layout_fastest_time).setOnClickListener(this);
        findViewById(R.id.layout_avoid_congestion).setOnClickListener(this);

         iv_default_checked = (ImageView) findViewById(R.id.iv_default_checked);
         iv_money_checked = (ImageView) findViewById(R.id.iv_money_checked);
         iv_distance_checked = (ImageView) findViewById(R.id.iv_distance_checked);
         iv_expressways_checked = (ImageView) findViewById(R.id.iv_expressways_checked);
         iv_time_checked = (ImageView) findViewById(R.id.iv_time_checked);
         iv_avoid_checked = (ImageView) findViewById(R.id.iv_avoid_checked);

        // The default of 1 means a first visit, with nothing stored, marks the default row. The
        // cast unboxes the object that SPUtils.get returns.
        car_guide = (int)SPUtils.get(CarGuidActivity.this,"car_guide",1);
        // Each branch shows exactly one mark and sets the other five to GONE. For example, a
        // stored 4 shows only iv_expressways_checked. A value outside 1 to 6 matches no branch and
        // leaves every mark as the layout declares it.
        if(car_guide==1){
            iv_default_checked.setVisibility(View.VISIBLE);
            iv_money_checked.setVisibility(View.GONE);
            iv_distance_checked.setVisibility(View.GONE);
            iv_expressways_checked.setVisibility(View.GONE);
            iv_time_checked.setVisibility(View.GONE);
            iv_avoid_checked.setVisibility(View.GONE);
        }else if(car_guide==2){
            iv_default_checked.setVisibility(View.GONE);
            iv_money_checked.setVisibility(View.VISIBLE);
            iv_distance_checked.setVisibility(View.GONE);
            iv_expressways_checked.setVisibility(View.GONE);
            iv_time_checked.setVisibility(View.GONE);
            iv_avoid_checked.setVisibility(View.GONE);
        }else if(car_guide==3){
            iv_default_checked.setVisibility(View.GONE);
            iv_money_checked.setVisibility(View.GONE);
            iv_distance_checked.setVisibility(View.VISIBLE);
            iv_expressways_checked.setVisibility(View.GONE);
            iv_time_checked.setVisibility(View.GONE);
            iv_avoid_checked.setVisibility(View.GONE);
        }else if(car_guide==4){
            iv_default_checked.setVisibility(View.GONE);
            iv_money_checked.setVisibility(View.GONE);
            iv_distance_checked.setVisibility(View.GONE);
            iv_expressways_checked.setVisibility(View.VISIBLE);
            iv_time_checked.setVisibility(View.GONE);
            iv_avoid_checked.setVisibility(View.GONE);
        }else if(car_guide==5){
            iv_default_checked.setVisibility(View.GONE);
            iv_money_checked.setVisibility(View.GONE);
            iv_distance_checked.setVisibility(View.GONE);
            iv_expressways_checked.setVisibility(View.GONE);
            iv_time_checked.setVisibility(View.VISIBLE);
            iv_avoid_checked.setVisibility(View.GONE);
        }else if(car_guide==6){
            iv_default_checked.setVisibility(View.GONE);
            iv_money_checked.setVisibility(View.GONE);
            iv_distance_checked.setVisibility(View.GONE);
            iv_expressways_checked.setVisibility(View.GONE);
            iv_time_checked.setVisibility(View.GONE);
            iv_avoid_checked.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        // In every row case the order is the same: save the row's number, update the marks, then
        // finish(). The mark changes are only seen briefly before the activity closes, so the
        // saved value is what matters to whatever reads "car_guide" next.
        switch (v.getId()) {
            case R.id.layout_car_default:
                // For example, tapping the default row stores 1. On the next visit onCreate takes
                // the car_guide==1 branch and marks this row again.
                SPUtils.put(CarGuidActivity.this, "car_guide",1);
                iv_default_checked.setVisibility(View.VISIBLE);
                iv_money_checked.setVisibility(View.GONE);
                iv_distance_checked.setVisibility(View.GONE);
                iv_expressways_checked.setVisibility(View.GONE);
                iv_time_checked.setVisibility(View.GONE);
                iv_avoid_checked.setVisibility(View.GONE);
                finish();
                break;
            case R.id.layout_save_money:
                // The numbers written here must match the branches in onCreate. If a row's number
                // is changed in only one of the two places, the mark shown on reopening will land
                // on the wrong row.
                SPUtils.put(CarGuidActivity.this, "car_guide",2);
                iv_default_checked.setVisibility(View.GONE);
                iv_money_checked.setVisibility(View.VISIBLE);
                iv_distance_checked.setVisibility(View.GONE);
                iv_expressways_checked.setVisibility(View.GONE);
                iv_time_checked.setVisibility(View.GONE);
                iv_avoid_checked.setVisibility(View.GONE);
                finish();
                break;
            case R.id.layout_short_distance:
                SPUtils.put(CarGuidActivity.this, "car_guide",3);
                iv_default_checked.setVisibility(View.GONE);
                iv_money_checked.setVisibility(View.GONE);
                iv_distance_checked.setVisibility(View.VISIBLE);
                iv_expressways_checked.setVisibility(View.GONE);
                iv_time_checked.setVisibility(View.GONE);
                iv_avoid_checked.setVisibility(View.GONE);
                finish();
                break;
            case R.id.layout_no_expressways:
                SPUtils.put(CarGuidActivity.this, "car_guide",4);
                iv_default_checked.setVisibility(View.GONE);
                iv_money_checked.setVisibility(View.GONE);
                iv_distance_checked.setVisibility(View.GONE);
                iv_expressways_checked.setVisibility(View.VISIBLE);
                iv_time_checked.setVisibility(View.GONE);
                iv_avoid_checked.setVisibility(View.GONE);
                finish();
                break;
            case R.id.layout_fastest_time:
                SPUtils.put(CarGuidActivity.this, "car_guide",5);
                iv_default_checked.setVisibility(View.GONE);
                iv_money_checked.setVisibility(View.GONE);
                iv_distance_checked.setVisibility(View.GONE);
                iv_expressways_checked.setVisibility(View.GONE);
                iv_time_checked.setVisibility(View.VISIBLE);
                iv_avoid_checked.setVisibility(View.GONE);
                finish();
                break;
            case R.id.layout_avoid_congestion:
                SPUtils.put(CarGuidActivity.this, "car_guide",6);
                iv_default_checked.setVisibility(View.GONE);
                iv_money_checked.setVisibility(View.GONE);
                iv_distance_checked.setVisibility(View.GONE);
                iv_expressways_checked.setVisibility(View.GONE);
                iv_time_checked.setVisibility(View.GONE);
                iv_avoid_checked.setVisibility(View.VISIBLE);
                finish();
                break;
            // Going back closes the screen without writing anything, so the stored preference
            // stays as it was before the screen opened.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

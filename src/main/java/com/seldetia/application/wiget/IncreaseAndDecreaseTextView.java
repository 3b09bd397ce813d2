/*
 * Steps a number shown in a bound TextView up or down while this view is held down. On ACTION_DOWN
 * the bound text, with commas removed, is parsed into intValue and decimalValue. A loop on the
 * shared single-thread executor then adds or subtracts the step for unit every 200 ms and formats
 * the result into shownText. Each step posts message 1, which MyHandler writes to the bound
 * TextView and re-parses, so the next step starts from the displayed text. ACTION_UP and
 * ACTION_CANCEL clear pressed to end the loop, and setBindTextView must run before the first
 * touch.
 */
package com.seldetia.application.wiget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 支持增加和减少的TextView,长按增加或减少一直操作并绑定一个View,比如底层TextView
 */
public class IncreaseAndDecreaseTextView extends AppCompatTextView {

    public static final int THEUNIT = 1;//个位

    public static final int FIRSTDECIMAL = 2;//小数点后一位

    public static final int SECONDDECIMAL = 3;//小数点后俩位

    private int intValue = 0;//当前的整数值

    /**
     * Running value for FIRSTDECIMAL and SECONDDECIMAL; it is stepped for THEUNIT too, but only
     * intValue is shown then.
     */
    private double decimalValue = 0.00;

    public static final int INCREASE = 0;//增
    public static final int DECREASE = 1;//减
    /**
     * One flag per instance, so a press on another instance does not keep this one's step loop
     * running. ACTION_UP and ACTION_CANCEL clear it.
     */
    private volatile boolean pressed = false;
    private TextView tv;//绑定的TextView

    private String shownText = "0";//加减后要显示到绑定TextView的文本

    private int type = 0;//记做本类型是增还是减

    public int unit = 1;//记做本类型是几个单位的 默认个数

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view, and the bound TextView is written there rather than on the executor
     * thread.
     */
    private Handler handler = new MyHandler(this);

    public IncreaseAndDecreaseTextView(Context context) {
        super(context);
    }

    public IncreaseAndDecreaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncreaseAndDecreaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds the view only weakly, so queued delayed messages do not keep a detached view alive;
     * once the view is collected, handleMessage returns early.
     */
    private static final class MyHandler extends Handler{
        private final WeakReference<IncreaseAndDecreaseTextView> weakReference;
        MyHandler(IncreaseAndDecreaseTextView view){
            this.weakReference=new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IncreaseAndDecreaseTextView view=weakReference.get();
            if(view == null){
                return;
            }
            // Message 1 is the only one the step loop posts. After showing shownText, intValue and
            // decimalValue are re-read from the shown text, so the next step starts from what is
            // displayed. For example "2.5" fails Integer.parseInt, so intValue becomes 0 while
            // decimalValue becomes 2.5.
            if(msg.what == 1&&view.tv!=null){

                view.tv.setText(view.shownText);
                try {
                    view.intValue = Integer.parseInt(view.tv.getText().toString());
                } catch (Exception e) {
                    view.intValue = 0;
                }

                try {
                    view.decimalValue = Double.parseDouble(view.tv.getText().toString());
                } catch (Exception e) {
                    view.decimalValue = 0d;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                synchronized (IncreaseAndDecreaseTextView.class) {
                    pressed = true;
                }

                //去掉千分位的逗号
                String text = tv.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains(",")) {
                        text = text.replace(",", "");
                    }
                }
                // Both values are parsed from the same text. Decimal text such as "0.3" leaves
                // intValue at 0 while decimalValue keeps 0.3.
                try {
                    intValue = Integer.parseInt(text);
                } catch (Exception e) {
                    intValue = 0;
                }

                try {
                    decimalValue = Double.parseDouble(text);
                } catch (Exception e) {
                    decimalValue = 0;
                }

                // The executor is static with one thread, so all instances share it: a loop
                // started by one press runs only after any loop already running has ended.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {

                        // pressed is checked once per step, so a release during the sleep still
                        // lets that step be applied and posted before the loop ends.
                        while (pressed) {
                            try {

                                /**
                                 * 控制加减的递增效率为200ms执行一次
                                 */
                                try {
                                    // The first change therefore appears about 300 ms after the
                                    // press: this 200 ms sleep plus the 100 ms message delay.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // A unit outside the three constants keeps a step of 1 but matches
                                // no display branch below, so shownText is left as it was.
                                double step = 1;
                                switch (unit) {
                                    case THEUNIT:step = 1;break;
                                    case FIRSTDECIMAL:step = 0.1;break;
                                    case SECONDDECIMAL:step = 0.01;break;
                                    default:break;
                                }

                                if (type == INCREASE) {
                                    // The cast truncates toward zero. With a step of 1, 5 becomes
                                    // 6 or 4. intValue is shown only for THEUNIT.
                                    intValue = (int) (intValue + step);
                                    decimalValue += step;

                                } else {
                                    intValue = (int) (intValue - step);
                                    decimalValue -= step;
                                }

                                try {
                                    if(unit == THEUNIT) {
                                        //个位
                                        shownText = "" + intValue;

                                    }else if(unit == FIRSTDECIMAL) {
                                        //小数点后一位
                                        BigDecimal value = new BigDecimal(decimalValue);
                                        // new BigDecimal(double) keeps the exact binary value and
                                        // setScale rounds it; for example 0.1 + 0.2 gives
                                        // 0.30000000000000004, which rounds to 0.3 and is shown as
                                        // "0.3".
                                        double rounded = value.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                        shownText = "" + rounded;
                                    }else if(unit == SECONDDECIMAL) {
                                        //小数点后俩位
                                        BigDecimal value = new BigDecimal(decimalValue);
                                        double rounded = value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                        // Converting back to double drops trailing zeros, so 1.50
                                        // is shown as "1.5".
                                        shownText = "" + rounded;
                                    }

                                } catch (Exception e) {
                                    // A formatting failure resets both values to 0 while shownText
                                    // keeps its last text, and the message below is still posted.
                                    intValue = 0;
                                    decimalValue = 0;
                                }

                            } catch (Exception e) {
                                intValue = 0;
                                decimalValue = 0;
                            }

                            // The message is posted after every step, 100 ms later, and it carries
                            // the latest shownText.
                            handler.sendEmptyMessageDelayed(1, 100);
                        }
                    }
                });

                break;

            case MotionEvent.ACTION_UP:

                synchronized (IncreaseAndDecreaseTextView.class) {
                    pressed = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL://特殊的处理,离开父View后自动停止。

                synchronized (IncreaseAndDecreaseTextView.class) {
                    pressed = false;
                }
                break;

        }

        // Returning true consumes the gesture, so the later ACTION_UP or ACTION_CANCEL reaches
        // this method and stops the loop.
        return true;
    }

    static ExecutorService executorService = Executors.newFixedThreadPool(1);//可重用固定线程数的线程池

    /**
     * Binds with THEUNIT, so the value steps by whole numbers.
     */
    public synchronized void setBindTextView(TextView tv, int type) {
        setBindTextView(tv, type, THEUNIT);
    }

    /**
     * 绑定的TextView
     *
     * @param tv   绑定的TextView
     * @param type 记做本类型是增还是减   0增加 1是减少
     */
    public synchronized void setBindTextView(TextView tv, int type, int unit) {
        this.tv = tv;
        this.type = type;

        try {
            // Only intValue is seeded here, and a failed parse, including one on a null tv, leaves
            // 0; both values are parsed again on every ACTION_DOWN.
            this.intValue = Integer.parseInt(tv.getText().toString());
        } catch (Exception e) {
            this.intValue = 0;
        }

        this.unit = unit;
    }
}

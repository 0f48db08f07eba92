/*
 * Builds a consent dialog entirely in code: a transparent full-screen window with a white rounded
 * card centred in it. The card holds a bold title, a long notice, two blue links and two buttons.
 * Each link starts WActivity with a "title" extra and a "flg" extra (2 for the user agreement, 1
 * for the privacy policy). Each button first dismisses the dialog and then reports the choice
 * through the ConsentListener, so setListener must run before the user can press one. Sizes other
 * than text sizes and two paddings pass through dip2px, so the layout scales with screen density.
 */
package com.galderix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HhDialog extends Dialog {
    /**
     * The constructor's context, kept because onCreate builds every view with it and the link
     * handlers start activities from it.
     */
    final Context context;
    /**
     * Callback for the two buttons: one method is called per button press, after the dialog has
     * been dismissed.
     */
    interface ConsentListener{
        void onDecline();
        void onAccept();
    }
    /**
     * Null until setListener runs, and both button handlers call it without a check, so a press
     * before that throws a NullPointerException.
     */
    ConsentListener listener;
    public HhDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. At density 2.0, 10dp gives
     * 20.5, which casts to 20; at density 1.5, 35dp gives 53.0, which casts to 53. The rounding
     * holds only for non-negative inputs, since the cast truncates toward zero.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //最外层布局 relativeLayout
        RelativeLayout relativeLayout=new RelativeLayout(context);
        // The outer layout fills the whole window and stays transparent, so only the card drawn on
        // it shows.
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // A white fill with 10dp rounded corners; a plain background colour would leave the card's
        // corners square.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); //设置颜色

        gd.setCornerRadius(dip2px(context,(float) 10.0));//矩形的圆角弧度
        linearLayout.setBackgroundDrawable(gd);


        // The card spans the width minus 35dp on each side and is only as tall as its content;
        // CENTER_IN_PARENT centres it on the full-screen layout.
        RelativeLayout.LayoutParams params_linear=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_linear.addRule(RelativeLayout.CENTER_IN_PARENT);
        params_linear.leftMargin=dip2px(context,(float)35.0);
        params_linear.rightMargin=dip2px(context,(float)35.0);
        relativeLayout.addView(linearLayout,params_linear);


        //弹出视图第一个文本框
        TextView tv_deatil= new TextView(context);
        tv_deatil.setText("用户协议和隐私政策");
        tv_deatil.setTextSize(16);
        // These paddings are raw pixels, not passed through dip2px.
        tv_deatil.setPadding(0,10,0,10);
        tv_deatil.setTextColor(Color.BLACK);
        tv_deatil.setTypeface(Typeface.DEFAULT_BOLD);
        tv_deatil.setGravity(Gravity.CENTER);
        tv_deatil.setBackgroundColor(Color.WHITE);
        // Wrap-content width plus layout gravity CENTER centres the title horizontally in the
        // vertical card, with 15dp above and below.
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity=Gravity.CENTER;
        params2.topMargin =dip2px(context,(float)15.0);
        params2.bottomMargin=dip2px(context,(float)15.0);
        linearLayout.addView(tv_deatil,params2);

        //弹出视图第二文本框
        TextView tv_deatil2= new TextView(context);
        tv_deatil2.setText("请您务必审慎阅读，并充分理解\"用户协议\"和\"隐私政策\"各条款，包括但不限于：未来为您提供及时通讯、内容分享等服务，我们需要您的手机设备信息、操作日志等个人信息。您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。");
        tv_deatil2.setTextSize(16);
        tv_deatil2.setPadding(0,10,0,10);
        tv_deatil2.setTextColor(Color.BLACK);

        tv_deatil2.setGravity(Gravity.LEFT);
        tv_deatil2.setBackgroundColor(Color.WHITE);
        // Full card width minus 15dp margins makes the long notice wrap inside the card, and
        // gravity LEFT aligns each wrapped line to the left.
        LinearLayout.LayoutParams params_deatil2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params_deatil2.leftMargin=dip2px(context,(float)15.0);
        params_deatil2.rightMargin=dip2px(context,(float)15.0);
        linearLayout.addView(tv_deatil2,params_deatil2);

        //弹出视图线性布局
        LinearLayout linearLayout_one = new LinearLayout(context);
        linearLayout_one.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_one.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params_linear_one=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params_linear_one.leftMargin=dip2px(context,(float)15.0);
        params_linear_one.topMargin=dip2px(context,(float)25.0);
        params_linear_one.rightMargin=dip2px(context,(float)15.0);
        linearLayout.addView(linearLayout_one,params_linear_one);


        //弹出视图TextView_one
        TextView tV_deatil_one= new TextView(context);
        // Opens the user agreement in WActivity with flg 2; the dialog is not dismissed, so it is
        // still there on return.
        tV_deatil_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("flg", 2);
                context.startActivity(intent);
            }
        });
        tV_deatil_one.setText("《用户协议》");
        tV_deatil_one.setTextSize(14);
        tV_deatil_one.setGravity(Gravity.CENTER);
        tV_deatil_one.setTextColor(Color.BLUE);
        // Zero width with weight 1 on both links splits the row's free width evenly; the second
        // link's 25dp left margin is taken out before the split.
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.weight=1;
        linearLayout_one.addView(tV_deatil_one,params1);

        //弹出视图TextView_two
        TextView tV_deatil_two= new TextView(context);
        tV_deatil_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("flg", 1);
                context.startActivity(intent);
            }
        });
        tV_deatil_two.setText("《隐私政策》");
        tV_deatil_two.setTextSize(14);
        tV_deatil_two.setGravity(Gravity.CENTER);
        tV_deatil_two.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams params_deatil_two=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
        params_deatil_two.leftMargin=dip2px(context,(float)25.0);
        params_deatil_two.weight=1;
        linearLayout_one.addView(tV_deatil_two,params_deatil_two);


        //弹出视图线性布局 two
        LinearLayout linearLayout_two = new LinearLayout(context);
        linearLayout_two.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_two.setBackgroundColor(Color.WHITE);
        // The button row has a fixed height of 40dp, taller than the 35dp buttons, and its 30dp
        // bottom margin closes off the card.
        LinearLayout.LayoutParams params_linear_two=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(context,(float)40.0));
        params_linear_two.bottomMargin=dip2px(context,(float)30.0);
        params_linear_two.topMargin=dip2px(context,(float)25.0);
        params_linear_two.leftMargin=dip2px(context,(float)15.0);
        params_linear_two.rightMargin=dip2px(context,(float)15.0);
        linearLayout.addView(linearLayout_two,params_linear_two);

        //弹出视图退出按钮Button
        Button btn_deatil= new Button(context);
        // Dismisses before calling onDecline, so the dialog is already closing when the listener
        // acts, for example by finishing the activity that showed it.
        btn_deatil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDecline();
            }
        });
        btn_deatil.setText("退出");
        btn_deatil.setTextSize(12);
        btn_deatil.setGravity(Gravity.CENTER);
        btn_deatil.setTextColor(Color.WHITE);
        //shape属性
        GradientDrawable gb = new GradientDrawable();
        gb.setColor(Color.rgb(23,203,160)); //设置颜色
        gb.setCornerRadius(dip2px(context,(float) 20.0));//矩形的圆角弧度
        btn_deatil.setBackgroundDrawable(gb);

        // Zero width with weight 1 gives both buttons equal widths after their facing 25dp
        // margins.
        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(0,dip2px(context,(float)35.0));
        params3.rightMargin =dip2px(context,(float) 25.0);
        params3.weight=1;
        linearLayout_two.addView(btn_deatil,params3);

        //弹出视图同意按钮Button
        Button btn_agree= new Button(context);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAccept();
            }
        });
        btn_agree.setText("同意");
        btn_agree.setTextSize(12);
        btn_agree.setGravity(Gravity.CENTER);
        btn_agree.setTextColor(Color.WHITE);
        //shape属性
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(Color.rgb(23,203,160)); //设置颜色
        gd2.setCornerRadius(dip2px(context,(float) 20.0));//矩形的圆角弧度
        btn_agree.setBackgroundDrawable(gd2);

        LinearLayout.LayoutParams params4=new LinearLayout.LayoutParams(0,dip2px(context,(float)35.0));
        params4.weight=1;
        params4.leftMargin=dip2px(context,(float) 25.0);
        linearLayout_two.addView(btn_agree,params4);

        setContentView(relativeLayout);
        setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so
        // setCancelable(false) must come after it for the back key not to cancel the dialog; a
        // cancel would close it without calling either listener method.
        setCancelable(false);
        // Makes the window's own background transparent so no default dialog frame shows around
        // the rounded card.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        // Stretches the window to the full screen, which lets CENTER_IN_PARENT centre the card on
        // the screen.
        getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


    }

    /**
     * The last listener set is the one that receives the button presses.
     */
    public void setListener(ConsentListener listener) {
        this.listener = listener;
    }
}

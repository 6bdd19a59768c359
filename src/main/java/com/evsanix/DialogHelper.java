/*
 * Builds and shows the app's dialogs on the CenterDialog, BottomDialog and FullScreenDialog
 * builders; each static method wires its own views and shows the dialog itself. The text-input
 * dialogs restrict keys, enable confirm from a text watcher and raise the keyboard 200 ms later.
 * On confirm they hide the keyboard, dismiss, then pass the EditText to the caller. The pickers
 * fill a row of NumberPicker columns through addPickerColumn and setPickerColumn, and keep
 * dependent columns in step through value-change listeners. They give showPicker a function that
 * reads the value only when confirm is pressed.
 */
package com.evsanix;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evsanix.bean.BannerAds;
import com.evsanix.bean.CardStation;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.ChargingPriceTemplate;
import com.evsanix.bean.LinkContent;
import com.evsanix.ui.PlugDetailFragment;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.browse.CouponUrlHandler;
import com.evsanix.ui.login.RegisterFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.appbase.dialog.FullScreenDialog;
import com.obvezo.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import rx.functions.Func0;

public class DialogHelper {

  /**
   * Asks for a code of ASCII letters and digits. Confirm turns on once the field holds 8 or more
   * characters, and on confirm the EditText goes to onClickListener, which may be null.
   */
  public static void showCodeInputDialog(Fragment fragment, View.OnClickListener onClickListener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity()).setContentLayout(R.layout.dialog_code_input)
      .setListener(dialog1 -> DensityUtils.hideKeyboard(fragment.getContext(), dialog1.findViewById(R.id.content))).setMargins(0, 0, 0, 0).build().getDialog();
    // Resize mode is set on the host activity's window, not the dialog's, and nothing here
    // restores it after the dialog closes.
    fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    dialog.getHolderView().setFitsSystemWindows(true);
    EditText editText = (EditText) dialog.findViewById(R.id.content);
    // Only the listed characters pass. getInputType hands back the field's current type, so
    // installing this listener leaves the layout's input type in place.
    editText.setKeyListener(new NumberKeyListener() {
      char[] acceptedChars = "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM0123456789".toCharArray();

      @Override
      public int getInputType() {
        return editText.getInputType();
      }

      @Override
      protected char[] getAcceptedChars() {
        return acceptedChars;
      }
    });
    editText.addTextChangedListener(new TextWatcher() {

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      public void afterTextChanged(Editable s) {
        // At 8 characters, e.g. "AB12CD34", confirm turns on; deleting back to 7 turns it off
        // again.
        if (s.length() >= 8) {
          dialog.findViewById(R.id.positive).setEnabled(true);
        } else {
          dialog.findViewById(R.id.positive).setEnabled(false);
        }
      }
    });
    // Focus and keyboard are requested 200 ms later, after show() at the end of the method has
    // run.
    editText.postDelayed(() -> {
      editText.requestFocus();
      DensityUtils.showKeyboard(fragment.getContext(), editText);
    }, 200l);

    // Before any typing, confirm starts enabled only if the field already has text; from then on
    // the watcher's 8-character rule decides.
    dialog.findViewById(R.id.positive).setEnabled(editText.getText().length() > 0);
    dialog.findViewById(R.id.positive).setOnClickListener(view -> {
      DensityUtils.hideKeyboard(fragment.getContext(), editText);
      dialog.dismiss();
      if (onClickListener != null) {
        onClickListener.onClick(editText);
      }
    });
    dialog.findViewById(R.id.negative).setOnClickListener(view -> {
      DensityUtils.hideKeyboard(fragment.getContext(), editText);
      dialog.dismiss();
    });
    dialog.show();
  }

  /**
   * Same flow for a card code, except that the field takes at most 9 characters and confirm stays
   * off until all 9 are typed.
   */
  public static void showCardCodeInputDialog(Fragment fragment, View.OnClickListener onClickListener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity()).setContentLayout(R.layout.dialog_card_code_input)
      .setListener(dialog1 -> DensityUtils.hideKeyboard(fragment.getContext(), dialog1.findViewById(R.id.content))).setMargins(0, 0, 0, 0).build().getDialog();
    fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    dialog.getHolderView().setFitsSystemWindows(true);
    EditText editText = (EditText) dialog.findViewById(R.id.content);
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
    editText.setKeyListener(new NumberKeyListener() {
      char[] acceptedChars = "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM0123456789".toCharArray();

      @Override
      public int getInputType() {
        return editText.getInputType();
      }

      @Override
      protected char[] getAcceptedChars() {
        return acceptedChars;
      }
    });
    editText.addTextChangedListener(new TextWatcher() {

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      public void afterTextChanged(Editable s) {
        // With the 9-character length filter in place, this holds only at exactly 9.
        if (s.length() >= 9) {
          dialog.findViewById(R.id.positive).setEnabled(true);
        } else {
          dialog.findViewById(R.id.positive).setEnabled(false);
        }
      }
    });
    editText.postDelayed(new Runnable() {
      @Override
      public void run() {
        editText.requestFocus();
        DensityUtils.showKeyboard(fragment.getContext(), editText);
      }
    }, 200l);
    dialog.findViewById(R.id.positive).setEnabled(false);
    dialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DensityUtils.hideKeyboard(fragment.getContext(), editText);
        dialog.dismiss();
        if (onClickListener != null) {
          onClickListener.onClick(editText);
        }
      }
    });
    dialog.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DensityUtils.hideKeyboard(fragment.getContext(), editText);
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Asks for an amount of up to 5 characters from digits and '.', such as "12.50". Confirm needs
   * any text, and the text is not parsed here, so the caller reads it from the EditText.
   */
  public static void showAmountInputDialog(Fragment fragment, View.OnClickListener onClickListener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity()).setContentLayout(R.layout.dialog_amount_input)
      .setListener(dialog1 -> DensityUtils.hideKeyboard(fragment.getContext(), dialog1.findViewById(R.id.content))).setMargins(0, 0, 0, 200).build().getDialog();
    EditText editText = (EditText) dialog.findViewById(R.id.content);
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
    editText.setKeyListener(new NumberKeyListener() {
      char[] acceptedChars = "0123456789.".toCharArray();

      @Override
      public int getInputType() {
        return editText.getInputType();
      }

      @Override
      protected char[] getAcceptedChars() {
        return acceptedChars;
      }
    });
    editText.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
          dialog.findViewById(R.id.positive).setEnabled(true);
        } else {
          dialog.findViewById(R.id.positive).setEnabled(false);
        }
      }
    });
    dialog.findViewById(R.id.positive).setEnabled(false);
    dialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DensityUtils.hideKeyboard(fragment.getContext(), editText);
        dialog.dismiss();
        if (onClickListener != null) {
          onClickListener.onClick(editText);
        }
      }
    });
    editText.postDelayed(new Runnable() {
      @Override
      public void run() {
        editText.requestFocus();
        DensityUtils.showKeyboard(fragment.getContext(), editText);
      }
    }, 200l);
    dialog.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DensityUtils.hideKeyboard(fragment.getContext(), editText);
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  public static void showCardStationTips(Fragment fragment, List<CardStation> siteList) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity())
      .setContentLayout(R.layout.dialog_tips).setCancelable(true).build().getDialog();
    LinearLayout tips = (LinearLayout) dialog.findViewById(R.id.tips);
    // Each station becomes one row with the site icon at its left. The 10 of top padding is in raw
    // pixels, while the icon gap is converted from 8 dp.
    for (CardStation cardStation : siteList) {
      TextView textView = new TextView(fragment.getContext());
      textView.setText(cardStation.getSiteName());
      textView.setPadding(0, 10, 0, 0);
      textView.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));
      textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_site, 0, 0, 0);
      tips.addView(textView);
    }
    dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  public static void showPlugPriceTips(Fragment fragment, ChargingPlug chargingPlug, List<ChargingPriceTemplate> priceList) {
    // Same tips with no dismiss listener; the returned dialog is dropped.
    showPlugPriceTips(fragment, chargingPlug, priceList, null);
  }

  /**
   * The same tips, returned; listener (may be null) hears them close.
   */
  public static com.orhanobut.dialogplus.DialogPlus showPlugPriceTips(Fragment fragment, ChargingPlug chargingPlug, List<ChargingPriceTemplate> priceList, com.orhanobut.dialogplus.OnDismissListener listener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity())
      .setContentLayout(R.layout.dialog_tips_free).setCancelable(true).setListener(listener).build().getDialog();
    // A null plug, or one priced by power, gives the multi-line price list with the power hint
    // shown; any other plug gets a single line.
    boolean multiPrice = chargingPlug == null || chargingPlug.getPriceType() == ChargingPlug.PRICE_TYPE_POWER;
    View plugTitle = dialog.findViewById(R.id.plug_title);
    TextView plugIdView = (TextView) dialog.findViewById(R.id.plug_id);
    TextView powerView = (TextView) dialog.findViewById(R.id.power_tips);
    // Without a plug, the title and device-number rows are hidden.
    plugTitle.setVisibility(chargingPlug == null ? View.GONE : View.VISIBLE);
    plugIdView.setVisibility(chargingPlug == null ? View.GONE : View.VISIBLE);
    if (chargingPlug != null) {
      plugIdView.setText(String.format("设备编号：%s", chargingPlug.getEqNum()));
    }
    powerView.setVisibility(multiPrice ? View.VISIBLE : View.GONE);
    TextView tips = (TextView) dialog.findViewById(R.id.tips);
    StringBuilder stringBuilder = new StringBuilder();
    if (multiPrice) {
      // Each template gets its own line, preceded by a newline, so the text starts with one. For
      // example, price 150, 2 hours and powers 0 to 200 give "\n1.5元/2小时 (0~200W)".
      for (ChargingPriceTemplate chargingPriceTemplate : priceList) {
        stringBuilder.append("\n");
        stringBuilder.append(FormatUtils.formatPrice(chargingPriceTemplate.getPrice())).append("元");
        stringBuilder.append("/").append(chargingPriceTemplate.getHours()).append("小时");
        stringBuilder.append(" ");
        stringBuilder.append("(");
        // A max power of 0 drops the range and prints the minimum followed by "W以上".
        if (chargingPriceTemplate.getMaxPower() != 0) {
          stringBuilder.append(chargingPriceTemplate.getMinPower()).append("~").append(chargingPriceTemplate.getMaxPower()).append("W");
        } else {
          stringBuilder.append(chargingPriceTemplate.getMinPower()).append("W以上");
        }
        stringBuilder.append(")");
      }
    } else {
      // chargingPlug is non-null here, since a null plug always takes the multi-price branch.
      // Electricity pricing shows the plug's own remark; any other type uses only the first
      // template, so priceList must then have at least one entry.
      if (chargingPlug.getPriceType() == ChargingPlug.PRICE_TYPE_ELECTRICITY) {
        stringBuilder.append(chargingPlug.getPriceRemark());
      } else {
        ChargingPriceTemplate chargingPriceTemplate = priceList.get(0);
        stringBuilder.append(FormatUtils.formatPrice(chargingPriceTemplate.getPrice())).append("元");
        stringBuilder.append("/").append(chargingPriceTemplate.getHours()).append("小时");
      }
    }
    tips.setText(stringBuilder);
    dialog.findViewById(R.id.close_btn).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
    return dialog;
  }

  public static void showAdDialog(Fragment fragment, LinkContent linkContent) {
    // A null linkContent shows nothing. The image shows the default placeholder until it loads.
    if (linkContent != null) {
      com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity()).setContentLayout(R.layout.dialog_ad)
        .setCancelable(true).setBackgroundResource(0).build().getDialog();
      ImageView imageView = (ImageView) dialog.findViewById(R.id.icon);
      Glide.with(fragment).load(linkContent.getImageUrl()).asBitmap().placeholder(R.drawable.ic_default_image).into(imageView);
      TextView contentView = (TextView) dialog.findViewById(R.id.content);
      TextView titleView = (TextView) dialog.findViewById(R.id.title);
      titleView.setText(linkContent.getTitle());
      contentView.setText(linkContent.getContent());
      dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.show();
    }
  }

  public static void showMainPageNotify(BaseFragment fragment) {
    // Only the first stored "mainPageDialogAd" entry with ads type 2 is shown, full screen; with
    // no such entry, nothing happens.
    List<BannerAds> mainPageDialogAdList = (List<BannerAds>) Preferences.getObject("mainPageDialogAd");
    BannerAds dialogAd = null;
    if (mainPageDialogAdList != null && mainPageDialogAdList.size() > 0) {
      for (BannerAds bannerAds : mainPageDialogAdList) {
        if (bannerAds.getAdsType() == 2) {
          dialogAd = bannerAds;
          break;
        }
      }
    }
    if (dialogAd != null) {
      // The builder chain already shows the full-screen dialog before its views are filled in.
      com.orhanobut.dialogplus.DialogPlus dialog = new FullScreenDialog.Builder(fragment.getContext()).setLayout(R.layout.content_module_notify).build().show().getDialog();
      ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
      ImageView close = (ImageView) dialog.findViewById(R.id.close);
      // dialogAd is reassigned in the loop above, so this unchanging copy is what the click lambda
      // can capture.
      BannerAds adForClick = dialogAd;
      // The ad image is read from a local file, center-cropped and rounded by 8 dp. The close
      // button becomes visible only when that image is ready.
      Glide.with(fragment).load(new File(dialogAd.getFilePath())).bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(fragment.getContext()), new RoundedCornersTransformation(Glide.get(fragment.getContext()).getBitmapPool(), DensityUtils.dpToPx(8f), 0)}).into(new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
          imageView.setImageDrawable(resource);
          close.setVisibility(View.VISIBLE);
        }
      });
      imageView.setOnClickListener(v -> {
        // A null or blank link leaves taps without effect.
        if (adForClick.getLinkUrl() == null || adForClick.getLinkUrl().trim().length() == 0) {
          return;
        }
        // A guest is sent to RegisterFragment and the dialog stays open. A signed-in user's tap is
        // tracked, handed to the coupon handler or opened in BrowseFragment, and the dialog closes
        // either way.
        if (!App.isLoggedIn()) {
          Navigation.startFragment(fragment, RegisterFragment.class);
        } else {
          WelcomeActivity.trackAdsEvent(adForClick.getAdsId(), 2, 2);
          if (CouponUrlHandler.handleUrl(fragment, adForClick.getLinkUrl())) {
            dialog.dismiss();
          } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", adForClick.getLinkUrl());
            Navigation.startFragment(fragment, BrowseFragment.class, bundle);
            dialog.dismiss();
          }
        }
      });
      close.setOnClickListener(v -> dialog.dismiss());
      // The display event is tracked once per showing, after the listeners are in place.
      WelcomeActivity.trackAdsEvent(dialogAd.getAdsId(), 2, 1);
    }
  }

  public static void showMonthCardGuide(Fragment fragment) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity())
      .setContentLayout(R.layout.dialog_month_card_guide).setCancelable(true).build().getDialog();
    dialog.findViewById(R.id.close_btn).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  /**
   * payType 0 is wallet and 1 is Alipay. The current one gets the check mark, and the choice goes
   * back through setPayType. App.currentUser() must be non-null here.
   */
  public static void showPaymentChooser(PlugDetailFragment fragment, int payType) {
    com.orhanobut.dialogplus.DialogPlus dialog = new BottomDialog.Builder(fragment.getContext()).setContentLayout(R.layout.dialog_choose_payment).build().getDialog();
    TextView wallet = (TextView) dialog.findViewById(R.id.wallet);
    TextView alipay = (TextView) dialog.findViewById(R.id.alipay);
    // The balance is formatted from cents, so 1234 reads as "12.34".
    wallet.setText(String.format("钱包支付(余额%s元)", FormatUtils.formatPrice(App.currentUser().getAmount())));
    wallet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallet, 0, payType == 0 ? R.drawable.ic_selected : 0, 0);
    alipay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alipay, 0, payType == 1 ? R.drawable.ic_selected : 0, 0);
    wallet.setOnClickListener(view -> {
      fragment.setPayType(0);
      dialog.dismiss();
    });
    alipay.setOnClickListener(view -> {
      fragment.setPayType(1);
      dialog.dismiss();
    });
    dialog.show();
  }

  /**
   * Asks before dialing. The confirm button opens a "tel:" URI for phone and closes the prompt;
   * cancel is given no callback.
   */
  public static void showCallDialog(Activity activity, String phone) {
    CenterDialog.create(activity, "运营商电话", phone, "取消", null, "拨打", new DialogCallbacks.ButtonCallback() {

      @Override
      public void onButtonClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        DensityUtils.openUri(activity, "tel:" + phone);
        dialog.dismiss();
      }
    }).show();
  }

  public static void showAreaCardStations(Activity activity, List<CardStation> cardStations) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(activity)
      .setContentLayout(R.layout.dialog_area_card_stations).build().getDialog();
    LinearLayout container = (LinearLayout) dialog.findViewById(R.id.container);
    LayoutInflater layoutInflater = activity.getLayoutInflater();
    for (CardStation cardStation : cardStations) {
      // Each row is inflated against the container, so its layout params apply, and is then added
      // by hand.
      TextView textView = (TextView) layoutInflater.inflate(R.layout.item_area_card_station, container, false);
      textView.setText(cardStation.getSiteName());
      container.addView(textView);
    }
    dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  /**
   * What a picker hands back on confirm, after it is dismissed: the dialog, the view holding its
   * columns and the value picked.
   */
  public interface PickerListener {
    void onPicked(com.orhanobut.dialogplus.DialogPlus dialog, View pickerView, Object value);
  }

  /**
   * One wheel per column, each starting at its index in selected (0 when missing). The value is
   * the List<Integer> of the indexes picked.
   */
  public static void showOptionsPicker(Activity activity, List<List<String>> columns, List<Integer> selected, PickerListener listener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new BottomDialog.Builder(activity).setContentLayout(R.layout.dialog_picker).build().getDialog();
    LinearLayout pickerView = (LinearLayout) dialog.findViewById(R.id.picker);
    List<NumberPicker> pickers = new ArrayList<>();
    // selected may be shorter than columns but must not be null. Missing entries start at row 0,
    // and out-of-range ones are clamped by setPickerColumn.
    for (int i = 0; i < columns.size(); i++) {
      pickers.add(addPickerColumn(pickerView, columns.get(i), i < selected.size() ? selected.get(i) : 0));
    }
    // The value is built only when confirm is pressed, so it reflects the final wheel positions.
    showPicker(dialog, pickerView, listener, () -> {
      List<Integer> values = new ArrayList<>();
      for (NumberPicker picker : pickers) {
        values.add(picker.getValue());
      }
      return values;
    });
  }

  /**
   * Year, month (1 to 12) and day wheels, the years from minYear to maxYear; the days follow the
   * month shown. The value is a Calendar set to the day picked.
   */
  public static void showDatePicker(Activity activity, int year, int month, int day, int minYear, int maxYear, PickerListener listener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new BottomDialog.Builder(activity).setContentLayout(R.layout.dialog_picker).build().getDialog();
    LinearLayout pickerView = (LinearLayout) dialog.findViewById(R.id.picker);
    List<String> years = new ArrayList<>();
    for (int y = minYear; y <= maxYear; y++) {
      years.add(y + "年");
    }
    List<String> months = new ArrayList<>();
    for (int m = 1; m <= 12; m++) {
      months.add(m + "月");
    }
    // Starting years and months outside the lists are clamped to the first or last row.
    NumberPicker yearPicker = addPickerColumn(pickerView, years, year - minYear);
    NumberPicker monthPicker = addPickerColumn(pickerView, months, month - 1);
    // The day column starts empty and is filled by updateDays.
    NumberPicker dayPicker = addPickerColumn(pickerView, new ArrayList<>(), 0);
    Runnable updateDays = () -> {
      Calendar calendar = Calendar.getInstance();
      calendar.clear();
      // Month rows are 0-based, as Calendar months are, so the row index goes in directly. clear()
      // first drops the current time fields so only this date is set.
      calendar.set(minYear + yearPicker.getValue(), monthPicker.getValue(), 1);
      List<String> days = new ArrayList<>();
      // The days follow the month's real length: February 2024 gives 29 rows and February 2023
      // gives 28.
      for (int d = 1; d <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
        days.add(d + "日");
      }
      // The current day row is kept, clamped to the new length, so the 31st moving to a 30-day
      // month lands on the 30th.
      setPickerColumn(dayPicker, days, dayPicker.getValue());
    };
    yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays.run());
    monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays.run());
    // Run once before the day is set, so the column has rows to select.
    updateDays.run();
    // day is 1-based and is clamped to the month's rows: 0 gives the 1st, and 31 in April gives
    // the 30th.
    dayPicker.setValue(Math.min(Math.max(day - 1, 0), dayPicker.getMaxValue()));
    showPicker(dialog, pickerView, listener, () -> {
      Calendar calendar = Calendar.getInstance();
      calendar.clear();
      // The day row plus one is the day of month.
      calendar.set(minYear + yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue() + 1);
      return calendar;
    });
  }

  /**
   * Province, city and district wheels over assets/cityConfig.json's list: each province is
   * {name, city: [{name, area: [district names]}]}. The value is a Map with "address", the names
   * picked (a city named like its province once), and "id", the indexes as
   * "province-city-district".
   */
  public static void showAddressPicker(Activity activity, List<Map<String, Object>> provinces, int province, int city, int district, PickerListener listener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new BottomDialog.Builder(activity).setContentLayout(R.layout.dialog_picker).build().getDialog();
    LinearLayout pickerView = (LinearLayout) dialog.findViewById(R.id.picker);
    List<String> provinceNames = new ArrayList<>();
    for (Map<String, Object> item : provinces) {
      provinceNames.add((String) item.get("name"));
    }
    NumberPicker provincePicker = addPickerColumn(pickerView, provinceNames, province);
    NumberPicker cityPicker = addPickerColumn(pickerView, new ArrayList<>(), 0);
    NumberPicker districtPicker = addPickerColumn(pickerView, new ArrayList<>(), 0);
    // Changing the city resets the district to row 0. Changing the province refills the cities at
    // row 0 and then the districts.
    Runnable updateDistricts = () -> setPickerColumn(districtPicker, districtsOf(provinces, provincePicker.getValue(), cityPicker.getValue()), 0);
    Runnable updateCities = () -> {
      setPickerColumn(cityPicker, namesOf(citiesOf(provinces, provincePicker.getValue())), 0);
      updateDistricts.run();
    };
    provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateCities.run());
    cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDistricts.run());
    // The starting city and district are applied only here, after the province column is set, and
    // are clamped to the rows each has.
    setPickerColumn(cityPicker, namesOf(citiesOf(provinces, provincePicker.getValue())), city);
    setPickerColumn(districtPicker, districtsOf(provinces, provincePicker.getValue(), cityPicker.getValue()), district);
    showPicker(dialog, pickerView, listener, () -> {
      // An empty column still reports row 0, so empty lists are checked and yield empty names.
      String provinceName = provinceNames.isEmpty() ? "" : provinceNames.get(provincePicker.getValue());
      List<String> cityNames = namesOf(citiesOf(provinces, provincePicker.getValue()));
      String cityName = cityNames.isEmpty() ? "" : cityNames.get(cityPicker.getValue());
      List<String> districts = districtsOf(provinces, provincePicker.getValue(), cityPicker.getValue());
      String districtName = districts.isEmpty() ? "" : districts.get(districtPicker.getValue());
      StringBuilder address = new StringBuilder(provinceName);
      // A city named like its province is left out: province "A", city "A", district "B" gives "A
      // B". The trim removes a trailing space left by an empty district name.
      if (!cityName.equals(provinceName)) {
        address.append(' ').append(cityName);
      }
      address.append(' ').append(districtName);
      Map<String, String> value = new HashMap<>();
      value.put("address", address.toString().trim());
      // The rows picked, e.g. "2-0-5"; an empty column still contributes 0.
      value.put("id", provincePicker.getValue() + "-" + cityPicker.getValue() + "-" + districtPicker.getValue());
      return value;
    });
  }

  /**
   * A one-line text field titled title and filled with text. Confirm hands the EditText to
   * onConfirm; cancel only closes, then calls onCancel if given.
   */
  public static void showInputDialog(Fragment fragment, String title, String text, View.OnClickListener onConfirm, View.OnClickListener onCancel) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity()).setContentLayout(R.layout.dialog_text_input)
      .setListener(dialog1 -> DensityUtils.hideKeyboard(fragment.getContext(), dialog1.findViewById(R.id.content))).setMargins(0, 0, 0, 200).build().getDialog();
    ((TextView) dialog.findViewById(R.id.title)).setText(title);
    EditText editText = (EditText) dialog.findViewById(R.id.content);
    editText.setText(text);
    // The caret is placed after the given text.
    editText.setSelection(editText.getText().length());
    editText.postDelayed(() -> {
      editText.requestFocus();
      DensityUtils.showKeyboard(fragment.getContext(), editText);
    }, 200l);
    dialog.findViewById(R.id.positive).setOnClickListener(view -> {
      DensityUtils.hideKeyboard(fragment.getContext(), editText);
      dialog.dismiss();
      if (onConfirm != null) {
        onConfirm.onClick(editText);
      }
    });
    dialog.findViewById(R.id.negative).setOnClickListener(view -> {
      DensityUtils.hideKeyboard(fragment.getContext(), editText);
      dialog.dismiss();
      if (onCancel != null) {
        onCancel.onClick(editText);
      }
    });
    dialog.show();
  }

  /**
   * Cancel only closes. Confirm closes first, then computes the value from the wheels and passes
   * it on, so listener must not be null.
   */
  private static void showPicker(com.orhanobut.dialogplus.DialogPlus dialog, View pickerView, PickerListener listener, Func0<Object> value) {
    dialog.findViewById(R.id.negative).setOnClickListener(v -> dialog.dismiss());
    dialog.findViewById(R.id.positive).setOnClickListener(v -> {
      dialog.dismiss();
      listener.onPicked(dialog, pickerView, value.call());
    });
    dialog.show();
  }

  private static NumberPicker addPickerColumn(LinearLayout pickerView, List<String> values, int index) {
    NumberPicker picker = new NumberPicker(pickerView.getContext());
    // Blocking descendant focus keeps the wheel's inner text field from taking focus or typing.
    // With wrapping off, the last row does not lead back to the first.
    picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    picker.setWrapSelectorWheel(false);
    setPickerColumn(picker, values, index);
    // Width 0 with weight 1 splits the row equally among all columns.
    pickerView.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    return picker;
  }

  /**
   * An empty column shows one blank row. The index is kept within the new values.
   */
  private static void setPickerColumn(NumberPicker picker, List<String> values, int index) {
    // The labels are cleared before the range changes, so the old labels array is never paired
    // with the new range.
    picker.setDisplayedValues(null);
    picker.setMinValue(0);
    picker.setMaxValue(Math.max(values.size() - 1, 0));
    picker.setDisplayedValues(values.isEmpty() ? new String[]{""} : values.toArray(new String[0]));
    // The index is clamped into range: 7 with 5 values gives 4, and -1 gives 0.
    picker.setValue(Math.min(Math.max(index, 0), picker.getMaxValue()));
  }

  private static List<Map<String, Object>> citiesOf(List<Map<String, Object>> provinces, int province) {
    // An out-of-range province, or one without a "city" entry, gives an empty list instead of an
    // error.
    if (province >= provinces.size() || provinces.get(province).get("city") == null) {
      return new ArrayList<>();
    }
    return (List<Map<String, Object>>) provinces.get(province).get("city");
  }

  private static List<String> districtsOf(List<Map<String, Object>> provinces, int province, int city) {
    List<Map<String, Object>> cities = citiesOf(provinces, province);
    // Likewise, an out-of-range city or one without an "area" entry gives an empty list.
    if (city >= cities.size() || cities.get(city).get("area") == null) {
      return new ArrayList<>();
    }
    return (List<String>) cities.get(city).get("area");
  }

  private static List<String> namesOf(List<Map<String, Object>> items) {
    List<String> names = new ArrayList<>();
    for (Map<String, Object> item : items) {
      names.add((String) item.get("name"));
    }
    return names;
  }
}

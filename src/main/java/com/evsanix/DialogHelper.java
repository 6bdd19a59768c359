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
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DialogHelper {

  /**
   * Letters and digits only. Confirm is enabled once the text reaches 8 characters, and no maximum
   * length is set. The listener receives the EditText itself, so the caller reads the text from
   * it.
   */
  public static void showCodeInputDialog(Fragment fragment, View.OnClickListener onClickListener) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity()).setContentLayout(R.layout.dialog_code_input)
      .setListener(dialog1 -> DensityUtils.hideKeyboard(fragment.getContext(), dialog1.findViewById(R.id.content))).setMargins(0, 0, 0, 0).build().getDialog();
    fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    dialog.getHolderView().setFitsSystemWindows(true);
    EditText editText = (EditText) dialog.findViewById(R.id.content);
    // The typed characters are limited to getAcceptedChars. getInputType returns the field's own
    // type, so the keyboard kind set in the layout is kept.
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
        if (s.length() >= 8) {
          dialog.findViewById(R.id.positive).setEnabled(true);
        } else {
          dialog.findViewById(R.id.positive).setEnabled(false);
        }
      }
    });
    // This runs 200 ms later, after this method and the dialog set-up below have finished.
    editText.postDelayed(() -> {
      editText.requestFocus();
      DensityUtils.showKeyboard(fragment.getContext(), editText);
    }, 200l);

    // This starting test is looser than the watcher's: any prefilled text enables confirm until
    // the first edit applies the 8-character rule.
    dialog.findViewById(R.id.positive).setEnabled(editText.getText().length() > 0);
    // The keyboard is hidden before the caller's listener runs.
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
   * The card code is exactly 9 letters or digits. The LengthFilter caps input at 9, and confirm
   * enables only at 9, so typed input reaches the listener with exactly 9 characters.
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
    // Starts disabled whatever the field holds, and the watcher enables it at 9 characters.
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
   * Digits and '.' only, at most 5 characters. Any non-empty text enables confirm, so input like
   * "." or "1.2" can reach the listener, and the caller must parse it.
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

  /**
   * Adds one row per site, with the site icon on the left. An empty list leaves the tips box
   * empty. The padding of 10 is in pixels, not dp.
   */
  public static void showCardStationTips(Fragment fragment, List<CardStation> siteList) {
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity())
      .setContentLayout(R.layout.dialog_tips).setCancelable(true).build().getDialog();
    LinearLayout tips = (LinearLayout) dialog.findViewById(R.id.tips);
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
    com.orhanobut.dialogplus.DialogPlus dialog = new CenterDialog.Builder(fragment.getActivity())
      .setContentLayout(R.layout.dialog_tips_free).setCancelable(true).build().getDialog();
    // A null plug or price type 2 lists every template. Type 3 shows the plug's remark. Any other
    // type shows the first template only, so priceList must then be non-empty.
    boolean multiPrice = chargingPlug == null || chargingPlug.getPriceType() == 2;
    View plugTitle = dialog.findViewById(R.id.plug_title);
    TextView plugIdView = (TextView) dialog.findViewById(R.id.plug_id);
    TextView powerView = (TextView) dialog.findViewById(R.id.power_tips);
    plugTitle.setVisibility(chargingPlug == null ? View.GONE : View.VISIBLE);
    plugIdView.setVisibility(chargingPlug == null ? View.GONE : View.VISIBLE);
    if (chargingPlug != null) {
      plugIdView.setText(String.format("设备编号：%s", chargingPlug.getEqNum()));
    }
    powerView.setVisibility(multiPrice ? View.VISIBLE : View.GONE);
    TextView tips = (TextView) dialog.findViewById(R.id.tips);
    StringBuilder stringBuilder = new StringBuilder();
    if (multiPrice) {
      for (ChargingPriceTemplate chargingPriceTemplate : priceList) {
        // Each entry starts with a newline, so the text opens with a line break. For price 150,
        // hours 2, min 0, max 300 the entry is "1.5元/2小时 (0~300W)".
        stringBuilder.append("\n");
        stringBuilder.append(FormatUtils.formatPrice(chargingPriceTemplate.getPrice())).append("元");
        stringBuilder.append("/").append(chargingPriceTemplate.getHours()).append("小时");
        stringBuilder.append(" ");
        stringBuilder.append("(");
        // A max power of 0 means no upper bound: min 1000 gives "(1000W以上)".
        if (chargingPriceTemplate.getMaxPower() != 0) {
          stringBuilder.append(chargingPriceTemplate.getMinPower()).append("~").append(chargingPriceTemplate.getMaxPower()).append("W");
        } else {
          stringBuilder.append(chargingPriceTemplate.getMinPower()).append("W以上");
        }
        stringBuilder.append(")");
      }
    } else {
      if (chargingPlug.getPriceType() == 3) {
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
  }

  public static void showAdDialog(Fragment fragment, LinkContent linkContent) {
    // A null linkContent shows nothing.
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
    List<BannerAds> mainPageDialogAdList = (List<BannerAds>) Preferences.getObject("mainPageDialogAd");
    BannerAds dialogAd = null;
    // Picks the first cached ad whose type is 2. No dialog appears when the cache is missing,
    // empty or has no such ad.
    if (mainPageDialogAdList != null && mainPageDialogAdList.size() > 0) {
      for (BannerAds bannerAds : mainPageDialogAdList) {
        if (bannerAds.getAdsType() == 2) {
          dialogAd = bannerAds;
          break;
        }
      }
    }
    if (dialogAd != null) {
      com.orhanobut.dialogplus.DialogPlus dialog = new FullScreenDialog.Builder(fragment.getContext()).setLayout(R.layout.content_module_notify).build().show().getDialog();
      ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
      ImageView close = (ImageView) dialog.findViewById(R.id.close);
      // dialogAd is reassigned in the loop above, so the click lambda needs this copy to capture.
      BannerAds adForClick = dialogAd;
      // The image comes from a local file path. The close button is made visible only inside the
      // load callback.
      Glide.with(fragment).load(new File(dialogAd.getFilePath())).bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(fragment.getContext()), new RoundedCornersTransformation(Glide.get(fragment.getContext()).getBitmapPool(), DensityUtils.dpToPx(8f), 0)}).into(new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
          imageView.setImageDrawable(resource);
          close.setVisibility(View.VISIBLE);
        }
      });
      imageView.setOnClickListener(v -> {
        // A blank link ignores the click, and the dialog stays open.
        if (adForClick.getLinkUrl() == null || adForClick.getLinkUrl().trim().length() == 0) {
          return;
        }
        // A logged-out user goes to registration, with no click recorded and the dialog left open.
        if (!App.isLoggedIn()) {
          Navigation.startFragment(fragment, RegisterFragment.class);
        } else {
          // The event codes in use are (2, 1) when this dialog appears and (2, 2) on click. The
          // banner pager uses 1 as the second value.
          WelcomeActivity.trackAdsEvent(adForClick.getAdsId(), 2, 2);
          // The coupon handler gets the URL first. Only URLs it declines open in BrowseFragment
          // under the "url" key.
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
      // The impression is recorded once per call, before the image has loaded.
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

  public static void showCallDialog(Activity activity, String phone) {
    CenterDialog.create(activity, "运营商电话", phone, "取消", null, "拨打", new DialogCallbacks.ButtonCallback() {

      @Override
      public void onButtonClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        // The number is appended to "tel:" as given, without reformatting.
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
      // Inflating with attachToRoot false and then adding the view applies the container's layout
      // params while adding each row once.
      TextView textView = (TextView) layoutInflater.inflate(R.layout.item_area_card_station, container, false);
      textView.setText(cardStation.getSiteName());
      container.addView(textView);
    }
    dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }
}

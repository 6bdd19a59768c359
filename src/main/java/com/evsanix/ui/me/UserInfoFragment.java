/*
 * Shows and edits the user's profile: sex, birthday, address, car brand, licence number and
 * battery spec. Edits go into a draft UserInfo. showUserInfo displays each draft field, falls back
 * to the user info taken from App when that draft field is null, and shows a placeholder when the
 * result is empty. Each row opens a picker or input dialog seeded from the same draft-then-stored
 * value, then writes the choice into the draft and redraws. Submit sends the draft's body to
 * NotifyService; on success the stored info in App is replaced or merged and the page closes.
 */
package com.evsanix.ui.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.NotifyService;
import com.evsanix.bean.UserInfo;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserInfoFragment extends BaseFragment {
  @BindView(R.id.sex)
  TextView mSex;
  @BindView(R.id.sex_layout)
  LinearLayout mSexLayout;
  @BindView(R.id.birthday)
  TextView mBirthday;
  @BindView(R.id.birthday_layout)
  LinearLayout mBirthdayLayout;
  @BindView(R.id.address)
  TextView mAddress;
  @BindView(R.id.adapterTypeDesc)
  TextView mAdapterTypeDesc;
  @BindView(R.id.address_layout)
  LinearLayout mAddressLayout;
  @BindView(R.id.brand)
  TextView mBrand;
  @BindView(R.id.brand_layout)
  LinearLayout mBrandLayout;
  @BindView(R.id.car_number)
  TextView mCarNumber;
  @BindView(R.id.car_number_layout)
  LinearLayout mCarNumberLayout;
  @BindView(R.id.adapterTypeDesc_layout)
  LinearLayout mAdapterTypeDescLayout;
  /**
   * Read from App once in the constructor and not reassigned here; it supplies every value the
   * draft has not set.
   */
  private UserInfo appUserInfo;
  /**
   * Holds only the edits made on this page; a null field means "not edited", which is why every
   * reader falls back to appUserInfo on null.
   */
  private UserInfo editedUserInfo;
  /**
   * Order matters: position 0 is the placeholder, and the picked position is saved as the sex
   * code, so "1" and "2" map to the second and third entries.
   */
  List<String> sexOptions = new ArrayList<String>() {
    {
      add("请选择");
      add("男");
      add("女");
    }
  };

  /**
   * The picked position is saved as carBrandId, so inserting or reordering entries changes what
   * saved ids refer to.
   */
  List<String> carBrandOptions = new ArrayList<String>() {
    {
      add("请选择");
      add("小牛");
      add("爱玛");
      add("新日");
      add("台铃");
      add("雅迪");
      add("其他");
    }
  };
  /**
   * Two picker columns: voltage, with the placeholder at 0, and capacity, with none. The pair of
   * positions is saved as "voltage-capacity"; for example, 48V and 32Ah give "2-2".
   */
  List<List<String>> adapterTypeOptions = new ArrayList<List<String>>() {
    {
      add(new ArrayList<String>() {
        {
          add("请选择");
          add("36V");
          add("48V");
          add("60V");
          add("72V");
          add("96V");
        }
      });
      add(new ArrayList<String>() {
        {
          add("12Ah");
          add("20Ah");
          add("32Ah");
          add("35Ah");
          add("40Ah");
          add("42Ah");
          add("50Ah");
        }
      });
    }
  };

  public UserInfoFragment() {
    appUserInfo = App.getUserInfo();
  }

  /**
   * Created on first use and then reused, so edits from several dialogs accumulate until submit.
   */
  private UserInfo getEditedUserInfo() {
    if (editedUserInfo == null) {
      editedUserInfo = new UserInfo();
    }
    return editedUserInfo;
  }

  private void showUserInfo() {
    String sex = getEditedUserInfo().getSexText();
    // Falls back when the sex code is null, even though the text shown comes from getSexText.
    if (getEditedUserInfo().getSex() == null && appUserInfo != null) {
      sex = appUserInfo.getSexText();
    }
    mSex.setText(TextUtils.isEmpty(sex) ? "请选择" : sex);
    String birthday = getEditedUserInfo().getBrithday();
    if (getEditedUserInfo().getBrithday() == null && appUserInfo != null) {
      birthday = appUserInfo.getBrithday();
    }
    mBirthday.setText(TextUtils.isEmpty(birthday) ? "请选择" : birthday);
    String address = getEditedUserInfo().getAddress();
    // A draft value of "" is not null, so a cleared field shows the placeholder rather than the
    // stored value; the brand and battery pickers rely on this when they clear.
    if (address == null && appUserInfo != null) {
      address = appUserInfo.getAddress();
    }
    mAddress.setText(TextUtils.isEmpty(address) ? "请选择" : address);
    String carBrand = getEditedUserInfo().getCarBrand();
    if (carBrand == null && appUserInfo != null) {
      carBrand = appUserInfo.getCarBrand();
    }
    mBrand.setText(TextUtils.isEmpty(carBrand) ? "请选择" : carBrand);
    String licenseNumber = getEditedUserInfo().getLicenseNumber();
    if (licenseNumber == null && appUserInfo != null) {
      licenseNumber = appUserInfo.getLicenseNumber();
    }
    mCarNumber.setText(TextUtils.isEmpty(licenseNumber) ? "请填写车牌号" : licenseNumber);
    String adapterTypeDesc = getEditedUserInfo().getAdapterTypeDesc();
    if (adapterTypeDesc == null && appUserInfo != null) {
      adapterTypeDesc = appUserInfo.getAdapterTypeDesc();
    }
    mAdapterTypeDesc.setText(TextUtils.isEmpty(adapterTypeDesc) ? "请选择" : adapterTypeDesc);
  }

  private void submitUserInfo() {
    // The map step stores the updated info in App before the response reaches the subscriber, so
    // App already holds it when the success toast shows.
    ApiClient.create(NotifyService.class)
        .updateUserInfo(getEditedUserInfo().getBody())
        .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
        .map(response -> {
          if (response.isSuccess()) {
            // With no stored info, the draft itself becomes the user info; otherwise the stored
            // info is merged with the draft through update.
            App.setUserInfo(appUserInfo == null ? getEditedUserInfo() : appUserInfo.update(getEditedUserInfo()));
          }
          return response;
        })
        .subscribeOn(Schedulers.io())
        .compose(ProgressTransformer.create(getLifecycleProvider()))
        .subscribe(response -> {
          if (response.isSuccess()) {
            ToastUtils.show("保存成功");
            // Redraws from the draft and then leaves the page.
            showUserInfo();
            mActivity.onBackPressed();
          } else {
            ToastUtils.show(response.getMessage());
          }
        }, throwable -> {
          // Any failure shows the generic error toast; the draft is kept, so pressing submit again
          // resends the same edits.
          ToastUtils.showError();
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.setup(mActivity);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_user_info, container, false);
  }

  @Override
  protected String getPageName() {
    return "个人信息";
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ToolbarHelper.setHasToolbar(this, true);
    Toolbar toolbar = getToolbar();
    ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
    toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
    getHeaderDivider().setVisibility(View.GONE);
    showUserInfo();
  }

  /**
   * All rows share this handler, which dispatches on the clicked view's id.
   */
  @OnClick({R.id.sex_layout, R.id.brand_layout, R.id.adapterTypeDesc_layout, R.id.car_number_layout, R.id.birthday_layout, R.id.address_layout, R.id.submit})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.sex_layout:
        // The initial selection comes from the draft-or-stored code: "1" gives 1, "2" gives 2, and
        // anything else, including empty, gives 0.
        DialogHelper.showOptionsPicker(mActivity, Collections.singletonList(sexOptions), new ArrayList<Integer>() {
          {
            String sex = getEditedUserInfo().getSex();
            if (sex == null && appUserInfo != null) {
              sex = appUserInfo.getSex();
            }
            if (TextUtils.isEmpty(sex)) {
              add(0);
            } else {
              int value = 0;
              if ("1".equals(sex)) {
                value = 1;
              } else if ("2".equals(sex)) {
                value = 2;
              }
              add(value);
            }
          }
        }, (dialog, pickerView, event) -> {
          List<Integer> values = (List<Integer>) event;
          // The picked position itself becomes the sex code, so picking the placeholder stores
          // "0".
          getEditedUserInfo().setSex(values.get(0).toString());
          showUserInfo();
        });
        break;
      case R.id.brand_layout:
        DialogHelper.showOptionsPicker(mActivity, Collections.singletonList(carBrandOptions), new ArrayList<Integer>() {
          {
            String carBrandId = getEditedUserInfo().getCarBrandId();
            if (carBrandId == null && appUserInfo != null) {
              carBrandId = appUserInfo.getCarBrandId();
            }
            if (TextUtils.isEmpty(carBrandId)) {
              add(0);
            } else {
              try {
                // A non-numeric id falls back to position 0, the placeholder.
                add(Integer.parseInt(carBrandId));
              } catch (NumberFormatException e) {
                add(0);
              }
            }
          }
        }, (dialog, pickerView, event) -> {
          List<Integer> values = (List<Integer>) event;
          // Position 0 clears both fields to "" rather than null, so showUserInfo shows the
          // placeholder instead of the stored brand.
          if (values.get(0) == 0) {
            getEditedUserInfo().setCarBrand("");
            getEditedUserInfo().setCarBrandId("");
          } else {
            getEditedUserInfo().setCarBrand(carBrandOptions.get(values.get(0)));
            getEditedUserInfo().setCarBrandId(values.get(0).toString());
          }
          showUserInfo();
        });
        break;
      case R.id.adapterTypeDesc_layout:
        DialogHelper.showOptionsPicker(mActivity, adapterTypeOptions, new ArrayList<Integer>() {
          {
            String adapterTypeDescId = getEditedUserInfo().getAdapterTypeDescId();
            if (adapterTypeDescId == null && appUserInfo != null) {
              adapterTypeDescId = appUserInfo.getAdapterTypeDescId();
            }
            if (TextUtils.isEmpty(adapterTypeDescId)) {
              add(0);
              add(0);
            } else {
              try {
                // Expects "voltage-capacity". A missing part or a non-number throws and is caught
                // below, resetting both columns; for example, "3" alone fails on values[1] and
                // opens at 0 and 0.
                String[] values = adapterTypeDescId.split("-");
                add(Integer.parseInt(values[0]));
                add(Integer.parseInt(values[1]));
              } catch (Exception e) {
                add(0);
                add(0);
              }
            }
          }
        }, (dialog, pickerView, event) -> {
          List<Integer> values = (List<Integer>) event;
          if (values.get(0) == 0) {
            getEditedUserInfo().setAdapterTypeDesc("");
            getEditedUserInfo().setAdapterTypeDescId("");
          } else {
            // For example, positions [2, 2] give "48V 32Ah" and id "2-2". Only voltage 0 clears
            // the value; capacity 0 is a real choice.
            getEditedUserInfo().setAdapterTypeDesc(adapterTypeOptions.get(0).get(values.get(0)) + " " + adapterTypeOptions.get(1).get(values.get(1)));
            getEditedUserInfo().setAdapterTypeDescId(values.get(0) + "-" + values.get(1));
          }
          showUserInfo();
        });
        break;
      case R.id.car_number_layout:
        String licenseNumber = getEditedUserInfo().getLicenseNumber();
        if (licenseNumber == null && appUserInfo != null) {
          licenseNumber = appUserInfo.getLicenseNumber();
        }
        // Prefilled with the draft-or-stored number, which may be null when neither is set.
        DialogHelper.showInputDialog(this, "请填写车牌号", licenseNumber, textView -> {
          String number = ((TextView) textView).getText().toString();
          // Accepts one or more characters, each a CJK ideograph in U+4E00 to U+9FA5, a Latin
          // letter or a digit. Empty input, spaces or dashes are rejected and nothing is saved.
          if (!number.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+")) {
            ToastUtils.show("请输入正确的车牌号");
            return;
          }
          getEditedUserInfo().setLicenseNumber(number);
          showUserInfo();
        }, null);
        break;
      case R.id.birthday_layout:
        Date date = getEditedUserInfo().getBirthdayDate();
        if (date == null && appUserInfo != null) {
          date = appUserInfo.getBirthdayDate();
        }
        // Without a draft or stored birthday, the picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
          calendar.setTime(date);
        }
        // Month is shifted by one because Calendar months start at 0. Years run from 1940 to ten
        // years past the initial year; for example, a stored 1990-03-05 opens at 1990/3/5 with
        // 2000 as the last year.
        DialogHelper.showDatePicker(mActivity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 1940,
            calendar.get(Calendar.YEAR) + 10, (dialog, datePicker, value) -> {
              Calendar picked = (Calendar) value;
              // Saved as yyyy-MM-dd text, which is also what the label shows.
              getEditedUserInfo().setBrithday(FormatUtils.formatDate(picked.getTime(), "yyyy-MM-dd"));
              showUserInfo();
            });
        break;
      case R.id.address_layout:
        // The city list is read from the cityConfig.json asset on each tap and parsed with the
        // shared Gson into a list of maps.
        Observable.create((Observable.OnSubscribe<List<Map<String, Object>>>) subscriber -> {
          try (InputStreamReader reader = new InputStreamReader(mActivity.getAssets().open("cityConfig.json"))) {
            subscriber.onNext((List<Map<String, Object>>) ApiClient.getGson().fromJson(reader, List.class));
            subscriber.onCompleted();
          } catch (IOException e) {
            subscriber.onError(e);
          }
        })
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            // No loading dialog here: the picker is a dialog too, and one opened while another
            // is up does not show.
            .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
        .subscribe(cities -> {
          // Picker positions default to 0 when no address id is available.
          int province = 0, city = 0, district = 0;
          {
            String addressId = getEditedUserInfo().getAddressId();
            if (addressId == null && appUserInfo != null) {
              addressId = appUserInfo.getAddressId();
            }
            // addressId holds the picker positions as "province-city-district"
            if (addressId != null) {
              // Only NumberFormatException is caught. Positions parsed before the bad part are
              // kept; for example, "2-x-1" gives province 2, city 0 and district 0.
              try {
                String[] values = addressId.split("-");
                province = Integer.parseInt(values[0]);
                city = Integer.parseInt(values[1]);
                district = Integer.parseInt(values[2]);
              } catch (NumberFormatException e) {
                Logger.error(e);
              }
            }
          }
          DialogHelper.showAddressPicker(mActivity, cities, province, city, district, (dialog, pickerView, event) -> {
            Map<String, String> values = (Map<String, String>) event;
            // The picker's result map supplies the display text under "address" and the position
            // id under "id".
            getEditedUserInfo().setAddress(values.get("address"));
            getEditedUserInfo().setAddressId(values.get("id"));
            showUserInfo();
          });
        }, throwable -> {
        });
        break;
      case R.id.submit:
        // Sends only the draft's fields, built through getBody.
        submitUserInfo();
        break;
    }
  }
}

/*
 * Looks up views of the fragment's inflated layout by id, casts them and writes them into the
 * fragment's fields. It also wires four views (service_whole, service_parking, service_charging,
 * submit) to the fragment's single onClick through debounced listeners. The constructor does all
 * binding at once, and each required lookup throws if its id is missing or has another view type;
 * the error message names the field. unbind reverses this: it clears every field on the fragment
 * and detaches the four listeners. It may run only once, because the first call nulls the target
 * reference and a later call throws.
 */
package com.evsanix.ui.me;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; null here means the bindings are
   * already cleared, which makes a second unbind throw.
   */
  private EcardDetailFragment target;

  /**
   * The four clickable views are kept here so unbind can still reach them to remove their
   * listeners after the fragment's own fields have been set to null.
   */
  private View viewServiceWhole;

  private View viewServiceParking;

  private View viewSubmit;

  private View viewServiceCharging;

  /**
   * source is the root view that is searched for every id; target is the fragment whose
   * package-visible fields are written.
   */
  public EcardDetailFragment_ViewBinding(final EcardDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, because the same uncast view is needed both to cast into the
    // field and to attach a listener.
    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNo'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mExpiryTime = Utils.findRequiredViewAsType(source, R.id.expiry_time, "field 'mExpiryTime'", TextView.class);
    target.mParking = Utils.findRequiredViewAsType(source, R.id.parking, "field 'mParking'", TextView.class);
    target.mCharging = Utils.findRequiredViewAsType(source, R.id.charging, "field 'mCharging'", TextView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'mStatusLayout'", LinearLayout.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
    // Clickable views are found uncast first and then cast separately. The description names both
    // the field and the onClick method, so a lookup error points at whichever of the two needs the
    // view.
    view = Utils.findRequiredView(source, R.id.service_whole, "field 'mServiceWhole' and method 'onClick'");
    target.mServiceWhole = Utils.castView(view, R.id.service_whole, "field 'mServiceWhole'", LinearLayout.class);
    viewServiceWhole = view;
    // Each listener keeps the fragment itself, so a click reaches onClick with the clicked view as
    // its argument.
    view.setOnClickListener(new ServiceWholeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.service_parking, "field 'mServiceParking' and method 'onClick'");
    target.mServiceParking = Utils.castView(view, R.id.service_parking, "field 'mServiceParking'", LinearLayout.class);
    viewServiceParking = view;
    view.setOnClickListener(new ServiceParkingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.service_charging, "field 'mServiceCharging' and method 'onClick'");
    target.mServiceCharging = Utils.castView(view, R.id.service_charging, "field 'mServiceCharging'", LinearLayout.class);
    viewServiceCharging = view;
    view.setOnClickListener(new ServiceChargingClickListener(this, target));
    // No type is requested here, so mServiceSpace stays a plain View and no cast can fail.
    target.mServiceSpace = Utils.findRequiredView(source, R.id.service_space, "field 'mServiceSpace'");
    target.mServicesLayout = Utils.findRequiredViewAsType(source, R.id.services_layout, "field 'mServicesLayout'", LinearLayout.class);
    target.mListTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'mListTitle'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
    // The submit view is bound the same way as the three service views and shares the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
    target.mShadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'mShadow'", FrameLayout.class);
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", FrameLayout.class);
    target.mLost = Utils.findRequiredViewAsType(source, R.id.lost, "field 'mLost'", FrameLayout.class);
    target.mOperateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'mOperateLayout'", LinearLayout.class);
    target.mRechargeLayout = Utils.findRequiredViewAsType(source, R.id.recharge_layout, "field 'mRechargeLayout'", LinearLayout.class);
    target.mProtocolLayout = Utils.findRequiredViewAsType(source, R.id.protocol_layout, "field 'mProtocolLayout'", LinearLayout.class);
    target.mProtocol1 = Utils.findRequiredViewAsType(source, R.id.protocol1, "field 'mProtocol1'", TextView.class);
    target.mProtocolLayout1 = Utils.findRequiredViewAsType(source, R.id.protocol_layout1, "field 'mProtocolLayout1'", LinearLayout.class);
    target.mProtocol2 = Utils.findRequiredViewAsType(source, R.id.protocol2, "field 'mProtocol2'", TextView.class);
    target.mProtocolLayout2 = Utils.findRequiredViewAsType(source, R.id.protocol_layout2, "field 'mProtocolLayout2'", LinearLayout.class);
    target.mProtocol3 = Utils.findRequiredViewAsType(source, R.id.protocol3, "field 'mProtocol3'", TextView.class);
    target.mProtocolLayout3 = Utils.findRequiredViewAsType(source, R.id.protocol_layout3, "field 'mProtocolLayout3'", LinearLayout.class);
    target.mProtocol4 = Utils.findRequiredViewAsType(source, R.id.protocol4, "field 'mProtocol4'", TextView.class);
    target.mProtocolLayout4 = Utils.findRequiredViewAsType(source, R.id.protocol_layout4, "field 'mProtocolLayout4'", LinearLayout.class);
    target.mProtocol5 = Utils.findRequiredViewAsType(source, R.id.protocol5, "field 'mProtocol5'", TextView.class);
    target.mProtocolLayout5 = Utils.findRequiredViewAsType(source, R.id.protocol_layout5, "field 'mProtocolLayout5'", LinearLayout.class);
  }

  /**
   * Precondition: called once after binding. The target is nulled before any field is cleared, so
   * even a call that fails part way cannot be repeated.
   */
  @Override
  public void unbind() {
    EcardDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the fragment keeps no reference to these
    // views after unbinding.
    target.mTabLayout = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mName = null;
    target.mNo = null;
    target.mBalance = null;
    target.mType = null;
    target.mExpiryTime = null;
    target.mParking = null;
    target.mCharging = null;
    target.mStatusLayout = null;
    target.mInfoLayout = null;
    target.mServiceWhole = null;
    target.mServiceParking = null;
    target.mServiceCharging = null;
    target.mServiceSpace = null;
    target.mServicesLayout = null;
    target.mListTitle = null;
    target.mList = null;
    target.mAmount = null;
    target.mSubmit = null;
    target.mShadow = null;
    target.mRecharge = null;
    target.mLost = null;
    target.mOperateLayout = null;
    target.mRechargeLayout = null;
    target.mProtocolLayout = null;
    target.mProtocol1 = null;
    target.mProtocolLayout1 = null;
    target.mProtocol2 = null;
    target.mProtocolLayout2 = null;
    target.mProtocol3 = null;
    target.mProtocolLayout3 = null;
    target.mProtocol4 = null;
    target.mProtocolLayout4 = null;
    target.mProtocol5 = null;
    target.mProtocolLayout5 = null;

    // Removing the listeners stops the views from holding listener objects, which in turn hold the
    // fragment.
    viewServiceWhole.setOnClickListener(null);
    viewServiceWhole = null;
    viewServiceParking.setOnClickListener(null);
    viewServiceParking = null;
    viewServiceCharging.setOnClickListener(null);
    viewServiceCharging = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }

  /**
   * The click listeners set above: each drops a click that follows another too closely, then
   * passes it to the fragment's onClick.
   */
  static final class ServiceWholeClickListener extends DebouncingOnClickListener {
    /**
     * The fragment that receives forwarded clicks; it is fixed for the listener's life.
     */
    private final EcardDetailFragment target;

    ServiceWholeClickListener(EcardDetailFragment_ViewBinding binding, EcardDetailFragment target) {
      this.target = target;
    }

    /**
     * Called only for clicks the debouncing base class lets through. All four listeners forward to
     * the same onClick, so that method must tell the views apart by the view it is given, for
     * example by its id.
     */
    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  /**
   * Same forwarding as above, for the service_parking view.
   */
  static final class ServiceParkingClickListener extends DebouncingOnClickListener {
    private final EcardDetailFragment target;

    ServiceParkingClickListener(EcardDetailFragment_ViewBinding binding, EcardDetailFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  /**
   * Same forwarding as above, for the service_charging view.
   */
  static final class ServiceChargingClickListener extends DebouncingOnClickListener {
    private final EcardDetailFragment target;

    ServiceChargingClickListener(EcardDetailFragment_ViewBinding binding, EcardDetailFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  /**
   * Same forwarding as above, for the submit view.
   */
  static final class SubmitClickListener extends DebouncingOnClickListener {
    private final EcardDetailFragment target;

    SubmitClickListener(EcardDetailFragment_ViewBinding binding, EcardDetailFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }
}

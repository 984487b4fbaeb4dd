/*
 * Shows companies from HomeMapViewModel as markers on a Baidu map, and offers to open a company's
 * profile through WeChatShare when its info card is tapped. initListener subscribes to the view
 * model's states. initData either starts a load or draws from the cached list, and onNewState
 * draws markers once a state carries HomeEventNone. Each marker stores its CompanyInfoBean under
 * "extra_info", which the marker click listener in initView reads back to fill the card. The map
 * view's pause, resume and destroy calls are forwarded from the fragment's own lifecycle
 * callbacks.
 */
package com.symelia.video.home

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.WeChatShare
import com.symelia.video.model.bean.CompanyInfoBean
import com.uber.autodispose.AutoDispose
import app.core.RxSchedulers
import app.fragment.TemplateLazyFragment
import kotlinx.android.synthetic.main.fragment_map.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CompanyMapFragment : TemplateLazyFragment() {
    /**
     * Resolves to lazyKodein, which the instance() delegates below read on their first access.
     */
    override val kodein: Kodein
        get() = lazyKodein

    override fun getLayoutId(): Int {
        return layoutRes
    }

    private val layoutRes = R.layout.fragment_map

    /**
     * Built lazily on first use: bindings from parentKodein plus homeModule supply the
     * view model, loading view and login manager below.
     */
    private val lazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(homeModule)
    }

    private val mViewModel: HomeMapViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    private val mLoginManager: WeChatShare by instance()

    /**
     * Null until initView() runs; every use goes through ?., so calls made earlier do nothing.
     */
    private var baiduMap: BaiduMap? = null

    companion object {
        /**
         * The arguments bundle is empty; nothing in this fragment reads it.
         */
        fun newInstance(): CompanyMapFragment {
            val args = Bundle()
            val fragment = CompanyMapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initListener() {
        super.initListener()

        // onNewState touches views, so states are observed on the UI scheduler and the
        // subscription ends with scopeProvider's scope.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                this@CompanyMapFragment.onNewState(it)
            }
    }

    override fun initView() {
        super.initView()

        mMapView.showZoomControls(false)
        baiduMap = mMapView.map
        baiduMap?.let {
            it.mapType = BaiduMap.MAP_TYPE_NORMAL
            // Returns true only for markers whose extra info holds a CompanyInfoBean, which
            // drawCompanyMarkers always adds; otherwise false leaves the tap to the map's default
            // handling.
            it.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker): Boolean {
                    val extra = marker.extraInfo.getParcelable<CompanyInfoBean>("extra_info")
                    return if (extra != null) {
                        val clGoto = mCompanyInfo
                        clGoto.visibility = View.VISIBLE
                        mTvAddress.text = extra.address
                        mTvName.text = extra.name
                        // The listener is replaced on every marker tap, so the dialog always acts
                        // on the most recently tapped company.
                        clGoto.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val dialog = MaterialDialog(context!!).apply {
                                    title(text = "打开机构主页")
                                    icon(R.drawable.ic_launcher)
                                    message(text = "是否立即跳转至微信小程序机构主页?")
                                    positiveButton(R.string.text_word_confirm) {
                                        // Confirming launches the profile for the uid of the
                                        // company captured by this tap.
                                        mLoginManager.launchUserProfile(extra.uid)
                                    }
                                    negativeButton(R.string.text_word_cancel)
                                }
                                // Ties the dialog to the fragment's lifecycle so it does not
                                // outlive it.
                                dialog.lifecycleOwner(this@CompanyMapFragment)
                                dialog.show()
                            }
                        })
                        true
                    } else {
                        false
                    }
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        // Companies load once per view model; after that initData() redraws from the cached list, and a
        // fresh load draws markers through onNewState.
        if (mViewModel.companyList.isEmpty()) {
            mViewModel.loadCompanies()
        } else {
            drawCompanyMarkers()
        }
    }

    /**
     * Builds one MarkerOptions per company and adds them all in a single addOverlays call.
     * Example: three companies give three overlays, with the map centred on the third. An empty
     * list adds nothing and leaves the map where it was. Nothing here clears earlier overlays, so
     * each call adds a full new set.
     */
    private fun drawCompanyMarkers() {
        val options = ArrayList<OverlayOptions>()

        for ((index, company) in mViewModel.companyList.withIndex()) {
            // The company's lat/lng are treated as COMMON coordinates and converted into the map's
            // own system before they position the marker.
            val converter = CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                .coord(LatLng(company.lat.toDouble(), company.lng.toDouble()))
            val option = MarkerOptions()
                .position(converter.convert())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location))
                .perspective(true)
            val bundle = Bundle().apply {
                putParcelable("extra_info", company)
            }

            // This bundle is what onMarkerClick reads back under the same "extra_info" key.
            val marker = option.extraInfo(bundle)

            options.add(marker)

            // center and zoom the map on the last company
            if (index == mViewModel.companyList.size - 1) {
                // Centring and zooming run only once per call, and the map ends up at zoom 16 on
                // that position.
                baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(converter.convert()))
                baiduMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(16F))
            }
        }
        baiduMap?.addOverlays(options)
    }

    /**
     * The three checks are independent: the loading HUD follows isLoading, an error shows a toast
     * each time a state carries one, and only a HomeEventNone event triggers drawing. A null
     * uiEvent draws nothing.
     */
    fun onNewState(state: HomeMapViewState) {
        if (state.isLoading) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }
        if (state.throwable != null) {
            // The application context is used, so the toast does not depend on the fragment still
            // being attached.
            Toast.makeText(BaseApplication.getInstance(), "信息加载失败", Toast.LENGTH_SHORT).show()
        }
        state.uiEvent?.let { uiEvent ->
            when (uiEvent) {
                is HomeEvent.HomeEventNone -> drawCompanyMarkers()
                else -> Unit
            }
        }
    }

    override fun onDestroy() {

        // The map view needs the host's destroy forwarded before super runs; ?. skips the call
        // when the synthetic view lookup yields null.
        val map = mMapView
        map?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        mMapView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mMapView?.onResume()
        super.onResume()
    }
}

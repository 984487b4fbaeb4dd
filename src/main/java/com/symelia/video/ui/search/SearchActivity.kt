/*
 * Hosts a two-tab search screen: a ViewPager of fragments injected from searchModule, a
 * MagicIndicator tab strip built from the matching title list, and an input field whose changes
 * drive searches. The activity's Kodein extends the parent container and imports searchModule, so
 * mFragmentList and mTitleList resolve to the per-activity lists that the pager adapter and
 * indicator read. initView wires the cancel, clear and input streams to scopeProvider through
 * AutoDispose. initData styles the status bar and then builds the pager and indicator. The
 * starting tab travels in the "extra_index" extra written by launch and read at the end of
 * setupViewPager.
 */
package com.symelia.video.ui.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.adapter.FragmentListPagerAdapter
import com.jakewharton.rxbinding3.view.clicks
import com.android.architecture.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.symelia.video.R
import com.symelia.video.ui.search.user.SearchUserFragment
import com.symelia.video.ui.search.video.SearchVideoFragment
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity() {
    companion object {
        /**
         * Starts SearchActivity from the given activity and returns that same activity so callers
         * can chain on it; index picks the opening tab, e.g. launch(a, 1) opens on the second
         * page.
         */
        fun launch(activity: FragmentActivity, index: Int = 0): FragmentActivity {
            return activity.apply {
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("extra_index", index)
                startActivity(intent)
            }
        }
    }
    /**
     * Built lazily on first injection; extending parentKodein keeps the parent's bindings visible
     * next to the search lists.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(searchModule)
    }
    /**
     * Resolved by the delegate on first access; the order must match mTitleList, since tab i shows
     * title i over fragment i.
     */
    private val mFragmentList: List<Fragment> by instance()
    private val mTitleList: List<String> by instance()


    override val layoutId: Int = R.layout.activity_search

    override fun initView() {
        super.initView()
        // Each subscription is bound to scopeProvider, so it is disposed when the activity's
        // lifecycle scope ends.
        findViewById<TextView>(R.id.mTvCancel).clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                finish()
            }
        findViewById<EditText>(R.id.mEtInput).addTextChangedListener(
            object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear icon shows only while there is text; a null sequence fails the ==
                    // true check and also leaves it visible.
                    if(s?.isEmpty() == true){
                        findViewById<ImageView>(R.id.mTvClear).visibility=View.GONE
                    }else{
                        findViewById<ImageView>(R.id.mTvClear).visibility=View.VISIBLE
                    }

                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
        findViewById<ImageView>(R.id.mTvClear).clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Emptying the field is itself a text change, so one second later both fragments
                // are asked to search for an empty string.
                findViewById<EditText>(R.id.mEtInput).setText("")
            }
        // Search runs only after one second with no further change. skip(1) drops the text
        // emitted when the subscription starts, before the debounce can merge it with typing.
        findViewById<EditText>(R.id.mEtInput).textChangeEvents()
            .skip(1)
            //防抖,避免多次搜索
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Typing "cat" quickly and then pausing yields a single call here with "cat".
                // Whether tab 0 or tab 1 is showing, both fragments get the keyword, so switching
                // tabs shows results for the same query; the is-checks skip a call if the list
                // holds other types.
                val content = it.text.toString()
                if(findViewById<ViewPager>(R.id.mViewPager).currentItem==0){
                    if(mFragmentList[0] is SearchUserFragment){
                        (mFragmentList[0] as SearchUserFragment).search(content)
                    }
                    if(mFragmentList[1] is SearchVideoFragment){
                        (mFragmentList[1] as SearchVideoFragment).searchKeyword(content)
                    }

                }else if(findViewById<ViewPager>(R.id.mViewPager).currentItem==1){
                    if(mFragmentList[0] is SearchUserFragment){
                        (mFragmentList[0] as SearchUserFragment).search(content)
                    }
                    if(mFragmentList[1] is SearchVideoFragment){
                        (mFragmentList[1] as SearchVideoFragment).searchKeyword(content)
                    }
                }
            }
    }

    /**
     * 沉浸式
     */
    override fun initData() {
        // Pads the title bar under the status bar with light status icons before the pager is
        // built.
        super.initData()
        //沉浸式
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .init()
        setupViewPager()
    }

    private lateinit var mViewPagerAdapter: FragmentListPagerAdapter
    private fun setupViewPager() {
        mViewPagerAdapter = FragmentListPagerAdapter(supportFragmentManager,mFragmentList)
        findViewById<ViewPager>(R.id.mViewPager).apply {
            adapter = mViewPagerAdapter
            // Keeps every page's fragment instead of destroying off-screen ones, so both fragments
            // stay alive for the search calls in initView.
            offscreenPageLimit = Int.MAX_VALUE
        }
        //配置指示器
        val indicatorNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator's width rather than letting
        // them scroll.
        indicatorNavigator.isAdjustMode = true
        indicatorNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the titles, not the fragments; the two entries in
                // searchModule keep both lists the same size.
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 13f
                simplePagerTitleView.normalColor = resources.getColor(R.color.text_color_default_gray_light)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text_color_default_gray_dark)
                // Tapping a title pages the ViewPager, and the binding below moves the indicator
                // to follow.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.mViewPager).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // A 2 dp underline with a 2 dp corner radius, converted to pixels for the screen
                // density.
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(resources.getColor(R.color.colorAccent))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.mIndicator).navigator = indicatorNavigator
        // Forwards the pager's scroll and selection callbacks to the indicator so the underline
        // tracks swipes.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.mIndicator), findViewById<ViewPager>(R.id.mViewPager))

        //设置默认显示页
        val index = intent.getIntExtra("extra_index", 0)
        // Set last, once the adapter and indicator are bound, so the indicator starts on the
        // requested tab; a missing extra falls back to 0.
        findViewById<ViewPager>(R.id.mViewPager).currentItem = index
    }
}

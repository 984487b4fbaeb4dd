/*
 * Shows a searchable list of feedback records: the search button writes the typed student name
 * into the shared state's query trigger, and an observer on the state's LiveData switches the list
 * between loading, network-error and content views and fills the adapter on success. The view
 * model comes from a Kodein graph made of the parent graph plus the feedback query module.
 * onCreateView wires things in order: binding, views, observers, then an empty query.
 */
package com.symelia.video.feedback.query

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.fragment.KodeinImmersionFragment
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadingStateView
import com.symelia.video.common.NetworkErrorStateView
import com.symelia.video.databinding.FragmentSchoolFeedbackQueryBinding
import org.kodein.di.Kodein
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.kodein.di.generic.instance
import timber.log.Timber

class FeedbackQueryFragment : KodeinImmersionFragment() {

  companion object {
    fun newInstance(bundle: Bundle? = null): FeedbackQueryFragment {
      val fragment = FeedbackQueryFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  private lateinit var mBinding: FragmentSchoolFeedbackQueryBinding

  /**
   * Built lazily on first use; extending parentKodein lets the module's binding resolve
   * DataRepository, which the module does not bind itself.
   */
  override val kodein: Kodein = Kodein.lazy {
    extend(parentKodein)
    import(feedbackQueryModule)
  }

  private val mViewModel: FeedbackQueryViewModel by instance()

  /**
   * Lazy because the empty view inflates against mBinding.recyclerView, so first access must come
   * after mBinding is assigned, as in onCreateView.
   */
  private val recordAdapter by lazy {
    FeedbackRecordAdapter().apply {
      setEmptyView(createEmptyView())
    }
  }

  private lateinit var mContentLoadSir: LoadService<Any>

  private fun observeQueryResult(){
    with(mViewModel.state){
      observeQueryTrigger(viewLifecycleOwner)
      // Tied to the view lifecycle so updates stop once the view is destroyed; Success replaces
      // the whole list via setList, while other results leave the current items untouched.
      liveData.observe(viewLifecycleOwner) {
        when(it){
          is LoadResult.Cancelled ->{
            Timber.d("loading")
            mContentLoadSir.showCallback(LoadingStateView::class.java)
          }
          is LoadResult.Failure -> {
            Timber.e("failure: ${it.error.message}")
            Toast.makeText(BaseApplication.getInstance(),
                "查询失败：${it.error.message}",
                Toast.LENGTH_SHORT).show()
            mContentLoadSir.showCallback(NetworkErrorStateView::class.java)
          }
          is LoadResult.Success ->{
            Timber.i("success: ${it.data}")
            mContentLoadSir.showSuccess()
            recordAdapter.setList(it.data)
          }
          else -> {}
        }
      }
    }
  }

  private fun createEmptyView(): View {
    return layoutInflater.inflate(R.layout.empty_record_view, mBinding.recyclerView, false)
  }

  private fun setupViews(){
    // Registering wraps only the RecyclerView, so state views cover the list and not the search
    // bar; this must run before observeQueryResult because the observer uses the lateinit
    // mContentLoadSir.
    mContentLoadSir = LoadSir.getDefault().register(mBinding.recyclerView)

    with(mBinding.recyclerView){
      addItemDecoration(
          HorizontalDividerItemDecoration.Builder(requireContext())
              .color(resources.getColor(R.color.md_divider_light_theme))
              .sizeResId(R.dimen.divider_horizontal_height)
              .marginResId(R.dimen.divider_horizontal_margin, R.dimen.divider_horizontal_margin)
              .build())
    }

    with(mBinding.btnSearch){
      setOnClickListener {
        // Every click sets the trigger to the current text, even when it is unchanged or empty.
        mViewModel.state.queryTrigger.value = mBinding.etStudentName.text.toString()
      }
    }
  }

  private fun resetQuery(){
    mViewModel.state.queryTrigger.value = ""
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    mBinding = FragmentSchoolFeedbackQueryBinding.inflate(layoutInflater)
    mBinding.viewModel = mViewModel
    mBinding.adapter = recordAdapter
    setupViews()
    // resetQuery runs last so the empty query is written after the observers are attached.
    observeQueryResult()
    resetQuery()
    return mBinding.root
  }
}

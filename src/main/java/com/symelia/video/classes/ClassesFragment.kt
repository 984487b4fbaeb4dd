/*
 * Shows the user's class circles in a list backed by ClassesViewModel, which the fragment gets
 * from its own Kodein module. initData hands the query value from the arguments to the view model
 * and subscribes to its states. Each state redraws the progress bar, the rows and the empty view
 * on the main thread, and every time the page becomes visible again the list is reloaded.
 * classesModule builds the view model, the repository and both data sources once per fragment.
 */
package com.symelia.video.classes

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppSchedulers
import app.fragment.TemplateLazyFragment
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.circle.adapter.ClassListAdapter
import com.symelia.video.error.ApiError
import com.symelia.video.ui.mine.classes.detail.ClassDetailActivity
import com.uber.autodispose.autoDispose
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * My classes: the class-circle list (GET apiv1/circle/lists). A tap opens the class chat; the list
 * reloads whenever the page becomes visible again, so unread badges stay current.
 */
class ClassesFragment : TemplateLazyFragment() {

    companion object {
        private const val KEY_CIRCLE_ID = "key_circle_id"

        /**
         * name is the list query value; an empty one loads the signed-in user's classes.
         */
        fun newInstance(name: String): ClassesFragment = ClassesFragment().apply {
            // The value travels in the arguments, so it survives the fragment being recreated.
            arguments = Bundle().apply { putString(KEY_CIRCLE_ID, name) }
        }
    }

    /**
     * Built on first lookup; it adds classesModule's bindings on top of those in parentKodein.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(classesModule)
    }

    private val viewModel: ClassesViewModel by instance()

    /**
     * Built on first use from the list the view model returns at that moment.
     */
    private val adapter by lazy { ClassListAdapter(R.layout.item_class_list, viewModel.getCircleList()) }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var progress: ProgressBar

    override fun getLayoutId(): Int = R.layout.fragment_classes

    override fun initView() {
        super.initView()
        val root = requireView()
        recyclerView = root.findViewById(R.id.mRecyclerView)
        emptyView = root.findViewById(R.id.mTvEmpty)
        progress = root.findViewById(R.id.mProgressBar)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = viewModel.getCircleList().getOrNull(position) ?: return@setOnItemClickListener
            ClassDetailActivity.start(requireActivity(), item.id.toLongOrNull(), item.kemu)
        }
        // Tapping the empty or error message retries the load.
        emptyView.setOnClickListener { viewModel.loadCircleList() }
    }

    override fun initData() {
        super.initData()
        // An empty argument becomes null, so an empty string and a missing argument reach the view
        // model the same way.
        viewModel.setCircleId(arguments?.getString(KEY_CIRCLE_ID)?.takeIf { it.isNotEmpty() })
        // States are handled on the main thread, and the subscription ends when scopeProvider's
        // scope ends.
        viewModel.observeViewState()
            .observeOn(AppSchedulers.mainScheduler)
            .autoDispose(scopeProvider)
            .subscribe(::onNewState)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // The list is reloaded on every return to the page, not only the first.
        if (visible) viewModel.loadCircleList()
    }

    private fun onNewState(state: ClassesViewState) {
        // The spinner shows only while loading into an empty list, so a reload keeps the existing
        // rows on screen without an overlay.
        progress.visibility = if (state.isLoading && adapter.data.isEmpty()) View.VISIBLE else View.GONE
        state.throwable?.let {
            // ApiError.ErrorText carries its own text, and other errors fall back to their
            // message; null or empty text shows no toast.
            val text = if (it is ApiError.ErrorText) it.text else it.message
            if (!text.isNullOrEmpty()) Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT).show()
        }
        // Only a state with no UI event refreshes the rows.
        if (state.uiEvent == UiEvent.NoEvent) adapter.notifyDataSetChanged()
        // The empty view is updated only once loading has ended. It is visible only when there are
        // no rows, and it shows the error text if the state holds an error and the empty text
        // otherwise.
        if (!state.isLoading) {
            emptyView.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            emptyView.setText(if (state.throwable != null) R.string.classes_load_error else R.string.classes_empty)
        }
    }
}

val classesModule = Kodein.Module("classes_module") {
    // Each binding is a singleton per Fragment scope, so every fragment gets its own chain,
    // dropped with that fragment's lifecycle. ViewModelProviders then keeps the view model itself
    // across configuration changes.
    bind<ClassesViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProviders.of(context, ClassesViewModelFactory(instance())).get(ClassesViewModel::class.java)
    }
    bind<ClassesRepository>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // The repository takes the remote source and ClassesComponent from the same fragment
        // scope.
        ClassesRepository(instance(), instance())
    }
    bind<ClassesRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ClassesRemoteDataSource(instance())
    }
    bind<ClassesComponent>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ClassesComponent()
    }
}

/*
 * Builds the class settings page from ClassDetailViewModel. The fragment's arguments go to
 * initFromBundle. classDetail drives render, shareInfo enables sharing and detailHelper reports
 * notice publishing. The two switches send setTop and setNoInterrupt only on user changes;
 * updatingSwitches blocks the echo while render sets them. A teacher who owns the class can edit
 * the notice, add members through an extra id-0 grid entry and open the introduction and share
 * card. A published notice is written into the cached class_info and posted on the bus as
 * ClassNoticeUpdateEvent.
 */
package com.symelia.video.ui.mine.classes.detail.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.fragment.KodeinImmersionFragment
import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.common.toImageUrl
import com.symelia.video.databinding.FragmentMemberBinding
import com.symelia.video.error.ApiError
import com.symelia.video.event.ClassNoticeUpdateEvent
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.model.resp.StudentInfo
import com.symelia.video.model.resp.isTeacher
import com.symelia.video.prefs.DataRepository
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.mine.classes.detail.member2.AddCircleMemberDialog
import com.symelia.video.ui.mine.classes.share.ClassShareActivity
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Class settings ("circle setting"): teacher, notice, members, pin to top, do-not-disturb; for the
 * class teacher also editing the notice, adding members, the class introduction and the share card.
 * Opened from ClassDetailActivity's "more" with the loaded ClassesDetailResp under "data".
 */
class MemberFragment : KodeinImmersionFragment() {

    companion object {
        /**
         * The bundle is kept as-is. initFromBundle reads it both on first display and again after
         * a member is added.
         */
        fun newInstance(bundle: Bundle?): MemberFragment = MemberFragment().apply { arguments = bundle }
    }

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(memberModule)
    }

    private val viewModel: ClassDetailViewModel by instance()
    private val loadingHud: KProgressHUD by instance()
    private val dataRepository: DataRepository by instance()

    private lateinit var binding: FragmentMemberBinding
    private val studentAdapter by lazy { StudentAdapter() }
    /**
     * Parses seconds-based times once converted to milliseconds. This instance is reused for every
     * notice time shown.
     */
    private val noticeDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    /** Set while the switches are updated from data, so no request is sent back. */
    private var updatingSwitches = false
    /**
     * Holds the text between publish and its result. A Success with this null only hides the HUD.
     */
    private var pendingNotice: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Five columns. Nested scrolling is off, so the grid does not run its own nested scroll.
        binding.memberList.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.memberList.adapter = studentAdapter
        binding.memberList.isNestedScrollingEnabled = false

        viewModel.classDetail.observe(viewLifecycleOwner, Observer { render(it) })
        viewModel.shareInfo.observe(viewLifecycleOwner, Observer {
            // Sharing stays disabled until the first shareInfo value arrives; the click handler
            // still checks for null.
            binding.shareClassButton.isEnabled = true
        })
        viewModel.detailHelper.liveData.observe(viewLifecycleOwner, Observer { onNoticeResult(it) })

        // Switch listeners also fire when render sets isChecked, so requests are sent only while
        // updatingSwitches is false.
        binding.makeTopSwitch.setOnCheckedChangeListener { _, checked ->
            if (!updatingSwitches) viewModel.setTop(checked)
        }
        binding.noInterruptSwitch.setOnCheckedChangeListener { _, checked ->
            if (!updatingSwitches) viewModel.setNoInterrupt(checked)
        }
        // Non-teachers can tap the notice row without effect.
        binding.noticeLayout.setOnClickListener { if (isClassTeacher()) showNoticeEditor() }
        binding.classSettingLayout.setOnClickListener {
            val id = viewModel.classDetail.value?.class_info?.id ?: return@setOnClickListener
            CustomActivity.launch(requireActivity(), "ClassIntroFragment", id)
        }
        binding.shareClassButton.isEnabled = false
        binding.shareClassButton.setOnClickListener {
            val info: ClassShareInfoBean = viewModel.shareInfo.value ?: return@setOnClickListener
            ClassShareActivity.start(requireActivity(), info)
        }
        // Taps on real members do nothing; only the add entry reacts.
        studentAdapter.setOnItemClickListener { _, _, position ->
            val item = studentAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            // id 0 is the "add member" entry
            if (item.id == 0L) showAddMember()
        }
        // Runs last, after every observer and listener is in place, so the first detail and share
        // values are handled.
        viewModel.initFromBundle(arguments)
    }

    private fun isClassTeacher(): Boolean {
        val user = UserSession.getUserInfo() ?: return false
        val info = viewModel.classDetail.value?.class_info ?: return false
        // The user must be a teacher and must own the class by either teacher_id or the string
        // uid. For example, user id 42 matches teacher_id 42 or uid "42".
        return user.isTeacher && (info.teacher_id == user.id || info.uid == user.id.toString())
    }

    private fun render(detail: ClassesDetailResp) {
        val info = detail.class_info
        binding.circleNameText.text = info.kemu
        // An empty nickname falls back to uname.
        binding.teacherNameText.text = info.nickname.ifEmpty { info.uname }
        Glide.with(this).load(info.avatar_url.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_baseline_person_24).circleCrop())
            .into(binding.avatarImage)
        // A null or empty notice shows the placeholder string.
        binding.noticeInfoText.text = info.notice?.takeIf { it.isNotEmpty() } ?: getString(R.string.text_no_class_notice)
        // pub_notice_time is in seconds and is multiplied by 1000 for Date. A null time clears the
        // text.
        binding.noticeTimeText.text = info.pub_notice_time?.let { noticeDateFormat.format(Date(it * 1000L)) } ?: ""
        // The flag surrounds both isChecked writes, so neither switch sends setTop or
        // setNoInterrupt for server data.
        updatingSwitches = true
        binding.makeTopSwitch.isChecked = info.is_top == 1
        // setNoInterrupt sends 2 for "on"
        binding.noInterruptSwitch.isChecked = info.is_send == 2
        updatingSwitches = false

        val teacher = isClassTeacher()
        binding.teacherFuncLayout.visibility = if (teacher) View.VISIBLE else View.GONE
        // The list is copied, so adding the entry never changes detail.student_list. For teachers,
        // the id-0 entry always sits last.
        val members = ArrayList<StudentInfo>(detail.student_list)
        if (teacher) members.add(StudentInfo(id = 0L))
        studentAdapter.setList(members)
    }

    private fun showNoticeEditor() {
        val id = viewModel.classDetail.value?.class_info?.id ?: return
        val builder = QMUIDialog.EditTextDialogBuilder(requireContext())
        builder.setTitle(R.string.text_class_notice)
            .setPlaceholder(R.string.hint_class_notice)
            .addAction(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .addAction(R.string.text_publish) { dialog, _ ->
                val text = builder.editText.text?.toString()?.trim().orEmpty()
                // An empty trimmed notice shows a hint and returns without dismissing, so the
                // editor stays open.
                if (text.isEmpty()) {
                    Toast.makeText(BaseApplication.instance, R.string.hint_class_notice, Toast.LENGTH_SHORT).show()
                    return@addAction
                }
                dialog.dismiss()
                // Stored before publish, so the Success branch of onNoticeResult can read the
                // published text.
                pendingNotice = text
                viewModel.detailHelper.publish(id, text)
            }
            .show()
    }

    private fun onNoticeResult(result: LoadResult<*>?) {
        when (result) {
            is LoadResult.Cancelled -> loadingHud.show()
            is LoadResult.Success -> {
                loadingHud.dismiss()
                val text = pendingNotice ?: return
                pendingNotice = null
                Toast.makeText(BaseApplication.instance, "公告发布成功", Toast.LENGTH_SHORT).show()
                // The cached class_info is changed in place rather than posted again, so render
                // does not rerun. The two text views are updated by hand instead. The shown time
                // is now, matching the seconds saved in pub_notice_time.
                viewModel.classDetail.value?.class_info?.let {
                    it.notice = text
                    it.pub_notice_time = System.currentTimeMillis() / 1000
                    binding.noticeInfoText.text = text
                    binding.noticeTimeText.text = noticeDateFormat.format(Date())
                }
                // Other screens get the new notice text through the bus.
                RxBus.getDefault().post(ClassNoticeUpdateEvent(text))
            }
            is LoadResult.Failure -> {
                loadingHud.dismiss()
                val error = result.error
                // An ApiError.ErrorText shows its text; any other error shows its message; if both
                // are null, the fixed fallback is shown.
                val text = if (error is ApiError.ErrorText) error.text else error.message
                Toast.makeText(BaseApplication.instance, text ?: "公告发布失败", Toast.LENGTH_SHORT).show()
            }
            else -> Unit
        }
    }

    private fun showAddMember() {
        val id = viewModel.classDetail.value?.class_info?.id ?: return
        AddCircleMemberDialog(requireContext(), id, dataRepository, scopeProvider).apply {
            listener = object : AddCircleMemberDialog.OnMemberAddedListener {
                override fun onAdded() {
                    // A successful add reruns initFromBundle with the same arguments. The member
                    // grid refreshes through the classDetail observer.
                    viewModel.initFromBundle(arguments)
                }
            }
        }.show()
    }
}

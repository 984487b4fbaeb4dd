/*
 * Keeps local teacher and agent certification drafts, loads the user's existing settle records,
 * and submits a draft after uploading its four pictures in a fixed order. Each public call and
 * each network result pushes a copy of the previous SettleAuthViewState into viewStateSubject,
 * which the UI reads through observeViewState. A submission starts with uploadPicture(11, ...) for
 * a teacher or uploadPicture(21, ...) for an agent. The other three picture fields must already
 * hold a local path or a stored URL, because the chain reads them as it goes.
 */
package com.symelia.video.settleauth

import com.symelia.video.common.LoadResult
import arrow.core.Either
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.AgentAuthBean
import com.symelia.video.model.bean.SettleAuthBean
import com.symelia.video.model.bean.TeacherAuthBean
import com.uber.autodispose.autoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * 说明：入驻需要提交的认证信息
 */
class SettleAuthViewModel(private val repository: SettleAuthRepository) :
    SimpleLifecycleViewModel() {

  /**
   * 本地缓存个人认证信息
   */
  var settleAuth: SettleAuthBean? = null
  /**
   * 老师认证信息
   */
  val teacherAuth: TeacherAuthBean = TeacherAuthBean()
  /**
   * 机构认证信息
   */
  val agentAuth: AgentAuthBean = AgentAuthBean()

  /**
   * Seeded with SettleAuthViewState.initial(), so value is non-null from construction on, and
   * every update copies the last state rather than building a new one.
   */
  private val viewStateSubject: BehaviorSubject<SettleAuthViewState> =
    BehaviorSubject.createDefault(SettleAuthViewState.initial())

  fun observeViewState(): Observable<SettleAuthViewState> {
    // hide() stops observers from casting back to the subject and pushing states. States that
    // SettleAuthViewState.equals reports as equal to the previous one are dropped.
    return viewStateSubject.hide().distinctUntilChanged()
  }

  /**
   * 获取相关的认证信息
   */
  fun loadAuthInfo() {
    // The startWith Cancelled turns on isLoading before the request finishes. onErrorReturn turns
    // a stream error into a Failure, so subscribe never receives onError. autoDispose(this) ends
    // the subscription with the view model's lifecycle.
    repository.fetchSettleAuths()
        .compose(ResultFactory.create())
        .map {
          // ResultFactory yields an Either: Right carries the data and Left carries the error.
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure<List<SettleAuthBean>>(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { LoadResult.failure<List<SettleAuthBean>>(it) }
        .autoDispose(this)
        .subscribe {
          // On Success only the first entry is kept in settleAuth; a user who has not applied
          // yet has none, and settleAuth stays null.
          when (it) {
            is LoadResult.Cancelled -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = true, throwable = null, uiEvent = null))
            }
            is LoadResult.Failure -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = it.error, uiEvent = null))
            }
            is LoadResult.Success -> {
              (viewStateSubject.value
                  ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
                settleAuth = it.data.firstOrNull()
                // Idle replaces any earlier uiEvent, so an event from before the reload is not
                // shown again.
                viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = UploadState.Idle))
              }
            }
            else -> Unit
          }
        }
  }

  /**
   * 更新机构的擅长科目
   */
  fun setAgentGoodAtCate(content: String) {
    // Only the draft field and the uiEvent change. Loading and error are cleared, so the UI can
    // echo the chosen subjects straight away.
    agentAuth.good_at_cate = content
    (viewStateSubject.value
        ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also {
      viewStateSubject.onNext(it.copy(isLoading = false, throwable = null, uiEvent = UploadState.UpdateAgentGoodAt(content)))
    }
  }

  /**
   * 更新老师的擅长科目
   */
  fun setTeacherGoodAtCate(content: String) {
    teacherAuth.good_at_cate = content
    (viewStateSubject.value
        ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also {
      viewStateSubject.onNext(it.copy(isLoading = false, throwable = null, uiEvent = UploadState.UpdateTeacherGoodAt(content)))
    }
  }

  /**
   * 入参：类别和图片的url
   */
  fun uploadPicture(type: Int, filePath: String) {
    // A path starting with "/storage", in any case, is uploaded first. Any other value, including
    // an empty string, is stored in the draft as it is.
    if (filePath.startsWith("/storage", ignoreCase = true)) {
      // For example, with teacherAuth.card_pic_2 = "b.jpg", the call (11, "/storage/a.jpg")
      // uploads a.jpg and stores the returned URL in card_pic. It then calls (12, "b.jpg"), which
      // stores b.jpg without a request and moves on to 13.
      repository.uploadImage(filePath)
          .compose(ResultFactory.create())
          .map {
            when (it) {
              is Either.Right -> LoadResult.success(it.b)
              is Either.Left -> LoadResult.failure<String>(it.a)
            }
          }
          .startWith(LoadResult.cancelled())
          .onErrorReturn { LoadResult.failure<String>(it) }
          .autoDispose(this)
          .subscribe {
            // isLoading stays false during picture uploads. Progress is shown only through the
            // Loading and Reset events.
            when (it) {
              is LoadResult.Cancelled -> (viewStateSubject.value
                  ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
                viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = UploadState.Loading))
              }

              is LoadResult.Failure -> (viewStateSubject.value
                  ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
                viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = UploadState.Reset))
              }

              is LoadResult.Success -> {
                // The server's string goes into the field for this type, and the next type is
                // started with that field's current value. Types 14 and 24 end by submitting, and
                // any other type stores nothing and ends the chain.
                when (type) {
                  // 老师社保卡 正面
                  11 -> {
                    teacherAuth.card_pic = it.data
                    uploadPicture(12, teacherAuth.card_pic_2)
                  }
                  // 老师社保卡 反面
                  12 -> {
                    teacherAuth.card_pic_2 = it.data
                    uploadPicture(13, teacherAuth.honor_pic)
                  }
                  // 老师荣誉证书 正面
                  13 -> {
                    teacherAuth.honor_pic = it.data
                    uploadPicture(14, teacherAuth.honor_pic_2)
                  }
                  // 老师的荣誉证书 反面
                  14 -> {
                    teacherAuth.honor_pic_2 = it.data
                    uploadTeacherInfo()
                  }
                  // 机构证件 正面
                  21 -> {
                    agentAuth.card_pic = it.data
                    uploadPicture(22, agentAuth.card_pic_2)
                  }
                  // 机构证件 反面
                  22 -> {
                    agentAuth.card_pic_2 = it.data
                    uploadPicture(23, agentAuth.school_pic)
                  }
                  // 机构许可证 正面
                  23 -> {
                    agentAuth.school_pic = it.data
                    uploadPicture(24, agentAuth.school_pic_2)
                  }
                  // 机构许可证 反面
                  24 -> {
                    agentAuth.school_pic_2 = it.data
                    uploadAgentInfo()
                  }
                }
              }
              else -> Unit
            }
          }
    } else {
      // Same type-to-field steps as the success branch above. Here the next step runs at once on
      // this thread, so a run of non-local values reaches submission within this one call.
      when (type) {
        // 老师社保卡 正面
        11 -> {
          teacherAuth.card_pic = filePath
          uploadPicture(12, teacherAuth.card_pic_2)
        }
        // 老师社保卡 反面
        12 -> {
          teacherAuth.card_pic_2 = filePath
          uploadPicture(13, teacherAuth.honor_pic)
        }
        // 老师荣誉证书 正面
        13 -> {
          teacherAuth.honor_pic = filePath
          uploadPicture(14, teacherAuth.honor_pic_2)
        }
        // 老师的荣誉证书 反面
        14 -> {
          teacherAuth.honor_pic_2 = filePath
          uploadTeacherInfo()
        }
        // 机构证件 正面
        21 -> {
          agentAuth.card_pic = filePath
          uploadPicture(22, agentAuth.card_pic_2)
        }
        // 机构证件 反面
        22 -> {
          agentAuth.card_pic_2 = filePath
          uploadPicture(23, agentAuth.school_pic)
        }
        // 机构许可证 正面
        23 -> {
          agentAuth.school_pic = filePath
          uploadPicture(24, agentAuth.school_pic_2)
        }
        // 机构许可证 反面
        24 -> {
          agentAuth.school_pic_2 = filePath
          uploadAgentInfo()
        }
      }
    }
  }


  /**
   * 提交机构认证信息
   */
  private fun uploadAgentInfo() {
    // Runs only after picture 24 is stored, so the agent draft is sent with all four picture
    // fields filled in.
    repository.uploadAgentAuth(agentAuth)
        .compose(ResultFactory.create())
        .map {
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure<String>(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { LoadResult.failure<String>(it) }
        .autoDispose(this)
        .subscribe {
          when (it) {
            is LoadResult.Cancelled -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = null))
            }
            is LoadResult.Failure -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = UploadState.InfoUploadError(it.error)))
            }
            is LoadResult.Success -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = UploadState.InfoUploadSuccess(it.data)))
            }
            else -> Unit
          }
        }
  }

  /**
   * 提交教师认证信息
   */
  private fun uploadTeacherInfo() {
    // Same state handling as uploadAgentInfo. It runs after picture 14 and sends teacherAuth.
    repository.uploadTeacherAuth(teacherAuth)
        .compose(ResultFactory.create())
        .map {
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure<String>(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { LoadResult.failure<String>(it) }
        .autoDispose(this)
        .subscribe {
          when (it) {
            is LoadResult.Cancelled -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = null))
            }
            is LoadResult.Failure -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = UploadState.InfoUploadError(it.error)))
            }
            is LoadResult.Success -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${SettleAuthViewState::class.java}> not contain value.")).also { oldSate ->
              viewStateSubject.onNext(oldSate.copy(isLoading = false, throwable = null, uiEvent = UploadState.InfoUploadSuccess(it.data)))
            }
            else -> Unit
          }
        }
  }


}

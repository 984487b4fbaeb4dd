/*
 * Maps this module's thirteen data-binding layouts to their binding classes.
 * INTERNAL_LAYOUT_ID_LOOKUP first turns a layout resource id into a small local number.
 * getDataBinder switches on that number and checks the root view's tag before building the
 * binding. getLayoutId goes the other way, from tag to resource id, through InnerLayoutIdLookup,
 * and convertBrIdToString reads InnerBrLookup. Layouts missing from the tables get null or 0,
 * which leaves them to the other mappers in the merged mapper.
 */
package com.symelia.video;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.symelia.video.databinding.FragmentAskForLeaveBindingImpl;
import com.symelia.video.databinding.FragmentAudioCallingBindingImpl;
import com.symelia.video.databinding.FragmentAudioChattingBindingImpl;
import com.symelia.video.databinding.FragmentAudioRingingBindingImpl;
import com.symelia.video.databinding.FragmentBussinessCourseScheduleBindingImpl;
import com.symelia.video.databinding.FragmentBussinessSchoolFeedbackBindingImpl;
import com.symelia.video.databinding.FragmentBussinessStatisticsBindingImpl;
import com.symelia.video.databinding.FragmentCircleMessageV2BindingImpl;
import com.symelia.video.databinding.FragmentLeaveQueryBindingImpl;
import com.symelia.video.databinding.FragmentMemberBindingImpl;
import com.symelia.video.databinding.FragmentSchoolFeedbackQueryBindingImpl;
import com.symelia.video.databinding.ItemPrivacyRecentlyHeaderBindingImpl;
import com.symelia.video.databinding.ItemPrivacyRecentlyNoClassBindingImpl;

/** The per-module mapper the data-binding compiler would generate: layout id -> binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 13 and none is 0, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_FRAGMENTASKFORLEAVE = 1;
  private static final int LAYOUT_FRAGMENTAUDIOCALLING = 2;
  private static final int LAYOUT_FRAGMENTAUDIOCHATTING = 3;
  private static final int LAYOUT_FRAGMENTAUDIORINGING = 4;
  private static final int LAYOUT_FRAGMENTBUSSINESSCOURSESCHEDULE = 5;
  private static final int LAYOUT_FRAGMENTBUSSINESSSCHOOLFEEDBACK = 6;
  private static final int LAYOUT_FRAGMENTBUSSINESSSTATISTICS = 7;
  private static final int LAYOUT_FRAGMENTCIRCLEMESSAGEV2 = 8;
  private static final int LAYOUT_FRAGMENTLEAVEQUERY = 9;
  private static final int LAYOUT_FRAGMENTMEMBER = 10;
  private static final int LAYOUT_FRAGMENTSCHOOLFEEDBACKQUERY = 11;
  private static final int LAYOUT_ITEMPRIVACYRECENTLYHEADER = 12;
  private static final int LAYOUT_ITEMPRIVACYRECENTLYNOCLASS = 13;
  /**
   * The capacity of 13 matches the thirteen entries, so the array does not grow while the static
   * block fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);
  static {
    // R.layout ids are large, scattered ints, so they are mapped to the dense numbers the switch
    // uses. The table is filled once, when the class loads.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ask_for_leave, LAYOUT_FRAGMENTASKFORLEAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_calling, LAYOUT_FRAGMENTAUDIOCALLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_chatting, LAYOUT_FRAGMENTAUDIOCHATTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_ringing, LAYOUT_FRAGMENTAUDIORINGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bussiness_course_schedule, LAYOUT_FRAGMENTBUSSINESSCOURSESCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bussiness_school_feedback, LAYOUT_FRAGMENTBUSSINESSSCHOOLFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bussiness_statistics, LAYOUT_FRAGMENTBUSSINESSSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_circle_message_v2, LAYOUT_FRAGMENTCIRCLEMESSAGEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_leave_query, LAYOUT_FRAGMENTLEAVEQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member, LAYOUT_FRAGMENTMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_school_feedback_query, LAYOUT_FRAGMENTSCHOOLFEEDBACKQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_privacy_recently_header, LAYOUT_ITEMPRIVACYRECENTLYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_privacy_recently_no_class, LAYOUT_ITEMPRIVACYRECENTLYNOCLASS);
  }

  /**
   * Worked path: R.layout.fragment_member maps to 10, the view's tag must equal
   * 'layout/fragment_member_0', and a FragmentMemberBindingImpl is returned. An id not in the
   * table maps to 0 and falls through to null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper knows.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails at once with a RuntimeException instead of
      // returning null.
      if (tag == null) throw new RuntimeException("view must have a tag");
      // Each case accepts only its own exact tag string. A view with any other tag throws
      // IllegalArgumentException naming the tag it received.
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTASKFORLEAVE:
          // In each case the resource name, the tag string and the binding class must stay in
          // step; renaming only one of them breaks the match.
          if ("layout/fragment_ask_for_leave_0".equals(tag)) return new FragmentAskForLeaveBindingImpl(component, view);
          // The throw ends the case, so no case falls through into the next.
          throw new IllegalArgumentException("The tag for fragment_ask_for_leave is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTAUDIOCALLING:
          if ("layout/fragment_audio_calling_0".equals(tag)) return new FragmentAudioCallingBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_audio_calling is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTAUDIOCHATTING:
          if ("layout/fragment_audio_chatting_0".equals(tag)) return new FragmentAudioChattingBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_audio_chatting is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTAUDIORINGING:
          if ("layout/fragment_audio_ringing_0".equals(tag)) return new FragmentAudioRingingBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_audio_ringing is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTBUSSINESSCOURSESCHEDULE:
          if ("layout/fragment_bussiness_course_schedule_0".equals(tag)) return new FragmentBussinessCourseScheduleBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_bussiness_course_schedule is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTBUSSINESSSCHOOLFEEDBACK:
          if ("layout/fragment_bussiness_school_feedback_0".equals(tag)) return new FragmentBussinessSchoolFeedbackBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_bussiness_school_feedback is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTBUSSINESSSTATISTICS:
          if ("layout/fragment_bussiness_statistics_0".equals(tag)) return new FragmentBussinessStatisticsBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_bussiness_statistics is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTCIRCLEMESSAGEV2:
          if ("layout/fragment_circle_message_v2_0".equals(tag)) return new FragmentCircleMessageV2BindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_circle_message_v2 is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTLEAVEQUERY:
          if ("layout/fragment_leave_query_0".equals(tag)) return new FragmentLeaveQueryBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_leave_query is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTMEMBER:
          if ("layout/fragment_member_0".equals(tag)) return new FragmentMemberBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_member is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTSCHOOLFEEDBACKQUERY:
          if ("layout/fragment_school_feedback_query_0".equals(tag)) return new FragmentSchoolFeedbackQueryBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for fragment_school_feedback_query is invalid. Received: " + tag);
        case LAYOUT_ITEMPRIVACYRECENTLYHEADER:
          if ("layout/item_privacy_recently_header_0".equals(tag)) return new ItemPrivacyRecentlyHeaderBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for item_privacy_recently_header is invalid. Received: " + tag);
        case LAYOUT_ITEMPRIVACYRECENTLYNOCLASS:
          // This is the last case; a local number with no case would skip the switch and return
          // null.
          if ("layout/item_privacy_recently_no_class_0".equals(tag)) return new ItemPrivacyRecentlyNoClassBindingImpl(component, view);
          throw new IllegalArgumentException("The tag for item_privacy_recently_no_class is invalid. Received: " + tag);
      }
    }
    // Reached only for layouts missing from the table, so the merged mapper can go on to ask its
    // other mappers.
    return null;
  }

  /**
   * None of these layouts is bound through the multi-view form, so every request here gets null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) return 0;
    // Reverse lookup: 'layout/fragment_leave_query_0' gives R.layout.fragment_leave_query.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only BR id 0 is known, as '_all'; any other id returns null from the SparseArray.
   */
  @Override
  public String convertBrIdToString(int localId) { return InnerBrLookup.sKeys.get(localId); }

  /**
   * The module depends on no other mapper, so the merge gains nothing from this empty list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() { return new ArrayList<DataBinderMapper>(0); }

  /**
   * Nested holder classes are initialised when their table is first used, not when the mapper
   * class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);
    static { sKeys.put(0, "_all"); }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings getDataBinder checks, so both tables must list the same
     * thirteen layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);
    static {
      sKeys.put("layout/fragment_ask_for_leave_0", R.layout.fragment_ask_for_leave);
      sKeys.put("layout/fragment_audio_calling_0", R.layout.fragment_audio_calling);
      sKeys.put("layout/fragment_audio_chatting_0", R.layout.fragment_audio_chatting);
      sKeys.put("layout/fragment_audio_ringing_0", R.layout.fragment_audio_ringing);
      sKeys.put("layout/fragment_bussiness_course_schedule_0", R.layout.fragment_bussiness_course_schedule);
      sKeys.put("layout/fragment_bussiness_school_feedback_0", R.layout.fragment_bussiness_school_feedback);
      sKeys.put("layout/fragment_bussiness_statistics_0", R.layout.fragment_bussiness_statistics);
      sKeys.put("layout/fragment_circle_message_v2_0", R.layout.fragment_circle_message_v2);
      sKeys.put("layout/fragment_leave_query_0", R.layout.fragment_leave_query);
      sKeys.put("layout/fragment_member_0", R.layout.fragment_member);
      sKeys.put("layout/fragment_school_feedback_query_0", R.layout.fragment_school_feedback_query);
      sKeys.put("layout/item_privacy_recently_header_0", R.layout.item_privacy_recently_header);
      sKeys.put("layout/item_privacy_recently_no_class_0", R.layout.item_privacy_recently_no_class);
    }
  }
}

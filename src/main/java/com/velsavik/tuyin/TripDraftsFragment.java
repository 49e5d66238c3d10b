/*
 * Shows the saved trip drafts in one container, filled from an in-memory list that loadDrafts
 * builds when the view is created. renderDrafts is the one path from draftList to views. It
 * switches between the empty state and the list with its bottom tip, then inflates one row per
 * draft, and bindDraftItem wires each row's text and its view, edit and delete actions. Deleting
 * asks for confirmation, removes the draft by id and re-renders, so draftList decides what is
 * shown. Both the create button and edit navigate to the trip planner.
 */
package com.velsavik.tuyin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.velsavik.tuyin.databinding.FragmentTripDraftsBinding;
import com.velsavik.tuyin.databinding.ItemTripDraftBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 行程草稿箱页面
 * 展示用户保存的行程草稿列表，支持查看、编辑、删除
 */
public class TripDraftsFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; anything that may run after the view is
     * gone must check it for null, as renderDrafts does.
     */
    private FragmentTripDraftsBinding binding;

    // 草稿列表
    private final List<DraftItem> draftList = new ArrayList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentTripDraftsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Runs after onCreateView, so binding is set when the listeners are attached and the first
     * render happens.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 创建行程按钮点击
        binding.btnCreateTripPlan.setOnClickListener(v ->
                NavHostFragment.findNavController(TripDraftsFragment.this)
                        .navigate(R.id.action_TripDraftsFragment_to_TripPlannerFragment));

        // 加载草稿列表（模拟数据）
        loadDrafts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here and later callbacks
        // see null instead of the old view hierarchy.
        binding = null;
    }

    /**
     * 加载草稿列表（模拟数据）
     */
    private void loadDrafts() {
        // Clearing first makes a repeated call replace the list instead of appending a second copy
        // of each draft.
        draftList.clear();

        // 添加模拟草稿
        draftList.add(new DraftItem(
                1L,
                "三亚 5 日游",
                "三亚",
                5,
                3000,
                5000,
                2,
                "2026-03-15",
                "draft",
                "2026-02-25 10:30:00"
        ));

        draftList.add(new DraftItem(
                2L,
                "厦门 3 日文艺之旅",
                "厦门",
                3,
                2000,
                3000,
                2,
                "2026-03-20",
                "draft",
                "2026-02-24 15:20:00"
        ));

        renderDrafts();
    }

    /**
     * 渲染草稿列表
     */
    private void renderDrafts() {
        // Returns quietly when no view exists, since the containers it would fill are gone.
        if (binding == null) {
            return;
        }

        // With no drafts only the empty state shows; otherwise the list and the bottom tip show
        // and the empty state is hidden.
        boolean isEmpty = draftList.isEmpty();
        binding.emptyStateContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.draftListContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        binding.bottomTipContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // 清空并重新渲染
        binding.draftListContainer.removeAllViews();

        // Old rows were removed just above, so each call rebuilds every row from draftList; rows
        // are inflated without attaching and added only after they are bound.
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (DraftItem item : draftList) {
            ItemTripDraftBinding itemBinding = ItemTripDraftBinding.inflate(
                    inflater, binding.draftListContainer, false);

            bindDraftItem(itemBinding, item);
            binding.draftListContainer.addView(itemBinding.getRoot());
        }
    }

    /**
     * 绑定草稿项数据
     */
    private void bindDraftItem(ItemTripDraftBinding itemBinding, DraftItem item) {
        itemBinding.tvDraftTitle.setText(item.title);

        // 设置状态标签
        boolean isDraft = "draft".equals(item.status);
        // Any status other than the exact string "draft", null included, gets the completed label
        // and background.
        itemBinding.tvDraftStatus.setText(isDraft
                ? R.string.trip_drafts_status_draft
                : R.string.trip_drafts_status_completed);
        itemBinding.tvDraftStatus.setBackgroundResource(isDraft
                ? R.drawable.bg_trip_draft_status_draft
                : R.drawable.bg_trip_draft_status_completed);

        itemBinding.tvDestination.setText(item.destination);
        // Days and start date fill one format string, and budget bounds and head count fill
        // another, in that argument order.
        itemBinding.tvDaysDate.setText(getString(R.string.trip_drafts_days_date,
                item.days, item.startDate));
        itemBinding.tvBudgetPeople.setText(getString(R.string.trip_drafts_budget_people,
                item.budgetMin, item.budgetMax, item.peopleCount));
        itemBinding.tvDraftTime.setText(formatTime(item.updatedAt));

        // 点击查看
        itemBinding.getRoot().setOnClickListener(v -> viewDraft(item));

        // 编辑按钮
        itemBinding.btnEditDraft.setOnClickListener(v -> editDraft());

        // 删除按钮
        itemBinding.btnDeleteDraft.setOnClickListener(v -> deleteDraft(item));
    }

    /**
     * 查看草稿
     */
    private void viewDraft(DraftItem item) {
        UiToast.show(requireContext(), getString(R.string.trip_drafts_view_todo, item.title));
    }

    /**
     * 编辑草稿（跳转到编辑行程页面）
     */
    private void editDraft() {
        NavHostFragment.findNavController(TripDraftsFragment.this)
                .navigate(R.id.action_TripDraftsFragment_to_TripPlannerFragment);
    }

    /**
     * 删除草稿
     */
    private void deleteDraft(DraftItem item) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.trip_drafts_delete_title)
                .setMessage(getString(R.string.trip_drafts_delete_content, item.title))
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_confirm, (dialog, which) -> {
                    // The position is looked up by id when the dialog is confirmed, not when it
                    // opened. If the draft is already gone, for instance after a second dialog for
                    // the same draft was confirmed, the index is -1 and nothing happens.
                    int index = findDraftIndexById(item.id);
                    if (index >= 0) {
                        draftList.remove(index);
                        // Re-rendering removes the row, and the empty state appears once the last
                        // draft is deleted.
                        renderDrafts();
                        UiToast.show(requireContext(), R.string.trip_drafts_delete_success);
                    }
                })
                .show();
    }

    /**
     * 根据 ID 查找草稿索引
     */
    private int findDraftIndexById(long id) {
        // Linear scan that returns the first draft with a matching id, or -1 when none matches.
        for (int i = 0; i < draftList.size(); i++) {
            if (draftList.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 格式化时间显示
     */
    private String formatTime(String timestamp) {
        // Null or empty input yields an empty string.
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }

        try {
            // A new formatter is made on each call. The text must match yyyy-MM-dd HH:mm:ss and is
            // read in the device's default time zone; otherwise parse throws and the catch returns
            // the raw text.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = sdf.parse(timestamp);
            if (date == null) {
                return timestamp;
            }

            long now = System.currentTimeMillis();
            long diff = now - date.getTime();

            // A time in the future is shown unchanged instead of as a negative age.
            if (diff < 0) {
                return timestamp;
            }

            // Each unit is truncated from the one before. Example: 2 hours 30 minutes ago gives
            // diff 9,000,000 ms, minutes 150 and hours 2, so the hours-ago text with 2 is
            // returned.
            long minutes = diff / (1000 * 60);
            long hours = minutes / 60;
            long days = hours / 24;

            // Under one minute counts as just now. The days == 1 branch covers ages from 24 up to
            // 48 hours.
            if (minutes <= 0) {
                return getString(R.string.trip_drafts_just_now);
            } else if (minutes < 60) {
                return getString(R.string.trip_drafts_minutes_ago, minutes);
            } else if (hours < 24) {
                return getString(R.string.trip_drafts_hours_ago, hours);
            } else if (days == 1) {
                return getString(R.string.trip_drafts_yesterday);
            } else if (days < 7) {
                return getString(R.string.trip_drafts_days_ago, days);
            } else {
                // A week or older shows only the date part before the space.
                return timestamp.split(" ")[0];
            }
        } catch (Exception e) {
            return timestamp;
        }
    }

    /**
     * 草稿项数据类
     */
    private static class DraftItem {
        /**
         * Immutable draft record. updatedAt must use the format that formatTime parses, and status
         * decides the label and background in bindDraftItem.
         */
        final long id;
        final String title;
        final String destination;
        final int days;
        final int budgetMin;
        final int budgetMax;
        final int peopleCount;
        final String startDate;
        final String status;
        final String updatedAt;

        DraftItem(long id, String title, String destination, int days,
                  int budgetMin, int budgetMax, int peopleCount,
                  String startDate, String status, String updatedAt) {
            this.id = id;
            this.title = title;
            this.destination = destination;
            this.days = days;
            this.budgetMin = budgetMin;
            this.budgetMax = budgetMax;
            this.peopleCount = peopleCount;
            this.startDate = startDate;
            this.status = status;
            this.updatedAt = updatedAt;
        }
    }
}

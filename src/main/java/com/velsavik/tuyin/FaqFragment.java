/*
 * Shows a searchable list of frequently asked questions, grouped by category, with answers that
 * expand and collapse on tap. When the view is created, it builds the full category list from
 * string resources and attaches a search listener. It then renders everything into one container.
 * Each text change filters that list into new category objects that reuse the same question items,
 * so an answer expanded in one search stays expanded in the next. The whole container is rebuilt
 * on every render.
 */
package com.velsavik.tuyin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velsavik.tuyin.databinding.FragmentFaqBinding;
import com.velsavik.tuyin.databinding.ItemFaqQuestionBinding;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only valid while the view exists;
     * each render method dereferences it directly.
     */
    private FragmentFaqBinding binding;
    /**
     * The unfiltered source list, rebuilt on each onViewCreated, which resets all expansion state
     * when the view is recreated.
     */
    private List<FaqCategory> allCategories;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFaqBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The data must exist before the first render, and the search listener only reads it
        // later, so this order keeps renderFaqList from receiving null.
        initData();
        setupSearch();
        renderFaqList(allCategories); // 初始化渲染FAQ
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    // 初始化FAQ数据
    private void initData() {
        allCategories = new ArrayList<>();

        // 预定相关
        allCategories.add(new FaqCategory(
                getString(R.string.faq_category_booking),
                new FaqItem(getString(R.string.faq_q_booking_1), getString(R.string.faq_a_booking_1)),
                new FaqItem(getString(R.string.faq_q_booking_2), getString(R.string.faq_a_booking_2)),
                new FaqItem(getString(R.string.faq_q_booking_3), getString(R.string.faq_a_booking_3))
        ));

        // 出行相关
        allCategories.add(new FaqCategory(
                getString(R.string.faq_category_trip),
                new FaqItem(getString(R.string.faq_q_trip_1), getString(R.string.faq_a_trip_1)),
                new FaqItem(getString(R.string.faq_q_trip_2), getString(R.string.faq_a_trip_2))
        ));

        // 退款相关
        allCategories.add(new FaqCategory(
                getString(R.string.faq_category_refund),
                new FaqItem(getString(R.string.faq_q_refund_1), getString(R.string.faq_a_refund_1)),
                new FaqItem(getString(R.string.faq_q_refund_2), getString(R.string.faq_a_refund_2))
        ));

        // 安全相关
        allCategories.add(new FaqCategory(
                getString(R.string.faq_category_safety),
                new FaqItem(getString(R.string.faq_q_safety_1), getString(R.string.faq_a_safety_1)),
                new FaqItem(getString(R.string.faq_q_safety_2), getString(R.string.faq_a_safety_2))
        ));
    }

    // 搜索监听
    private void setupSearch() {
        binding.etFaqSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are dropped, so a query of only spaces behaves like
                // an empty one and shows every category.
                String keyword = s == null ? "" : s.toString().trim();
                renderFaqList(filterFaqList(keyword));
            }
        });
    }

    // 过滤FAQ数据
    private List<FaqCategory> filterFaqList(String keyword) {
        // Returns the shared list itself rather than a copy; callers here only read it.
        if (keyword.isEmpty()) {
            return allCategories;
        }

        List<FaqCategory> result = new ArrayList<>();
        // The keyword is lowercased once and each text is lowercased in contains, so matching
        // ignores case: "Refund" matches an answer containing "refund".
        String lowerKeyword = keyword.toLowerCase();

        for (FaqCategory category : allCategories) {
            List<FaqItem> filteredQuestions = new ArrayList<>();
            for (FaqItem item : category.questions) {
                // 匹配问题或答案
                if (contains(item.question, lowerKeyword) || contains(item.answer, lowerKeyword)) {
                    filteredQuestions.add(item);
                }
            }

            // 有匹配项才添加分类
            if (!filteredQuestions.isEmpty()) {
                // Builds a new category holding only the matches, but the items themselves are the
                // originals, so their expanded flags carry over to and from the full list.
                result.add(new FaqCategory(category.name, filteredQuestions));
            }
        }

        return result;
    }

    private boolean contains(String text, String keyword) {
        // A null question or answer counts as no match instead of throwing.
        return text != null && text.toLowerCase().contains(keyword);
    }

    // 渲染FAQ列表
    private void renderFaqList(List<FaqCategory> categoryList) {
        // Cleared first on every call, so repeated searches replace the list rather than append to
        // it.
        binding.faqContentContainer.removeAllViews();

        // Shows the empty-state view when nothing matched; the content container has already been
        // cleared, so nothing stale remains.
        if (categoryList == null || categoryList.isEmpty()) {
            binding.emptyContainer.setVisibility(View.VISIBLE);
            return;
        }

        binding.emptyContainer.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        for (FaqCategory category : categoryList) {
            // 分类标题
            TextView tvCategoryTitle = (TextView) inflater.inflate(R.layout.item_faq_category_title, binding.faqContentContainer, false);
            tvCategoryTitle.setText(category.name);
            binding.faqContentContainer.addView(tvCategoryTitle);

            // 问题列表
            for (FaqItem item : category.questions) {
                // Inflated with the container as parent for layout parameters but not attached,
                // because addView below attaches it.
                ItemFaqQuestionBinding itemBinding = ItemFaqQuestionBinding.inflate(inflater, binding.faqContentContainer, false);
                bindQuestionItem(itemBinding, item);
                binding.faqContentContainer.addView(itemBinding.getRoot());
            }
        }
    }

    // 绑定问题项数据
    private void bindQuestionItem(ItemFaqQuestionBinding itemBinding, FaqItem item) {
        itemBinding.tvQuestion.setText(item.question);
        itemBinding.tvAnswer.setText(item.answer);
        // Applies the item's current flag immediately, so a question expanded before a search is
        // redrawn expanded.
        updateExpandStyle(itemBinding, item.expanded);

        // 点击展开/收起
        itemBinding.getRoot().setOnClickListener(v -> {
            // Toggles the model flag, not just the view, so the state survives the next re-render.
            item.expanded = !item.expanded;
            updateExpandStyle(itemBinding, item.expanded);
        });
    }

    // 更新展开/收起样式
    private void updateExpandStyle(ItemFaqQuestionBinding itemBinding, boolean expanded) {
        // The answer, arrow text and background all change together, keeping a row's three visual
        // cues consistent.
        itemBinding.tvAnswer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        itemBinding.tvArrow.setText(expanded ? getString(R.string.faq_arrow_up) : getString(R.string.faq_arrow_down));
        itemBinding.getRoot().setBackgroundResource(expanded ? R.drawable.bg_faq_item_active : R.drawable.bg_faq_item);
    }

    // 分类实体
    private static final class FaqCategory {
        final String name;
        final List<FaqItem> questions;

        /**
         * Copies the varargs into a growable list, used when building the fixed data.
         */
        FaqCategory(String name, FaqItem... questions) {
            this.name = name;
            this.questions = new ArrayList<>();
            for (FaqItem item : questions) {
                this.questions.add(item);
            }
        }

        /**
         * Stores the given list as is, without copying; filterFaqList passes a freshly built list.
         */
        FaqCategory(String name, List<FaqItem> questions) {
            this.name = name;
            this.questions = questions;
        }
    }

    // 问题实体
    private static final class FaqItem {
        final String question;
        final String answer;
        /**
         * Mutable per-item display state, starting collapsed and shared by every list that holds
         * this item.
         */
        boolean expanded = false;

        FaqItem(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }
    }
}

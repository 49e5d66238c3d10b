/*
 * Collects trip preferences (destination, day count, budget range, head count, start month and
 * interests) into fields that listeners set up in onViewCreated keep in step with their widgets.
 * bindArgs runs first so any guide id is known, and initDefaultDate fills startDate before the
 * month picker reads it. Generating checks the fields and shows a loading overlay. It then posts
 * the fields as JSON on a single background thread and reads a URL from the response. Back on the
 * main thread the overlay is hidden and the URL goes to WeChatMiniProgramLauncher.launch, with a
 * toast only when that returns true.
 */
package com.velsavik.tuyin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;
import com.velsavik.tuyin.api.CityApi;
import com.velsavik.tuyin.convert.OaidProvider;
import com.velsavik.tuyin.databinding.FragmentTripPlannerBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripPlannerFragment extends Fragment {

    /**
     * Slider bounds and the smallest allowed gap between the two budget thumbs; with a step size
     * of 500 the gap is two steps.
     */
    private static final int BUDGET_MIN = 1_000;
    private static final int BUDGET_MAX = 20_000;
    private static final int BUDGET_GAP = 1_000;

    private FragmentTripPlannerBinding binding;
    /**
     * A single thread, so generate requests run one after another; it is shut down in onDestroy,
     * not when the view goes.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    private final String[] destinations = new String[]{"北京", "上海", "广州", "深圳", "杭州", "成都", "重庆", "西安", "厦门", "三亚"};
    /**
     * A value of 0 marks the custom option, which generatePlan treats as no day count chosen.
     */
    private final DayOption[] dayOptions = new DayOption[]{
            new DayOption("2-3天", 3),
            new DayOption("4-6天", 5),
            new DayOption("7-10天", 8),
            new DayOption("自定义", 0)
    };
    private final String[] interestOptions = new String[]{"自然风光", "历史文化", "美食探索", "亲子游玩", "休闲度假", "摄影打卡"};

    /**
     * Index into destinations; the picker only ever stores a position from that array.
     */
    private int destinationIndex = 0;
    /**
     * 0 means no day count chosen; the default 5 makes the 4-6 chip start checked.
     */
    private int daysValue = 5;
    private int budgetMin = 3000;
    private int budgetMax = 5000;
    private int peopleCount = 2;
    /**
     * Start month as yyyy-MM, written by initDefaultDate and by the month picker.
     */
    private String startDate = "";
    /**
     * -1 when no guide id was passed; the request includes it only when it is positive.
     */
    private long sourceGuideId = -1L;
    /**
     * Set while the budget listener calls setValues itself, so any change event raised by that
     * call is ignored instead of re-entering the gap logic.
     */
    private boolean updatingBudgetRange = false;

    private final List<String> selectedInterests = new ArrayList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentTripPlannerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: arguments and the default month are set before the widgets that read them
        // are built.
        bindArgs();
        initDefaultDate();
        initDestinationPicker();
        initDaysChips();
        initBudget();
        initPeopleCount();
        initDatePicker();
        initInterestChips();
        initGenerate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow tries to interrupt a request still running, and no new request can be queued
        // after this.
        ioExecutor.shutdownNow();
    }

    private void initDefaultDate() {
        // 默认出行月份为明天所在的月份
        Calendar calendar = Calendar.getInstance();
        // Tomorrow's month, so on the last day of a month the default is already the next month.
        calendar.add(Calendar.DATE, 1);
        startDate = formatYearMonth(calendar);
        if (binding != null) {
            binding.tvStartDate.setText(startDate);
        }
    }

    private void initDestinationPicker() {
        binding.tvDestination.setText(destinations[destinationIndex]);
        binding.btnDestination.setOnClickListener(v -> {
            // A click that arrives after the fragment is detached returns here, before
            // requireContext can throw.
            if (!isAdded()) {
                return;
            }
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.trip_planner_label_destination)
                    .setSingleChoiceItems(destinations, destinationIndex, (dialog, which) -> {
                        // which is the tapped position in destinations, so the index stays in
                        // range.
                        destinationIndex = which;
                        binding.tvDestination.setText(destinations[destinationIndex]);
                        dialog.dismiss();
                    })
                    .show();
        });
    }

    private void initDaysChips() {
        binding.chipDays.removeAllViews();
        for (DayOption option : dayOptions) {
            Chip chip = createSelectableChip(option.label);
            chip.setTag(option.value);
            // Only the option whose value equals daysValue starts checked; each chip's tag carries
            // its day value for the listener below.
            chip.setChecked(option.value == daysValue);
            binding.chipDays.addView(chip);
        }

        binding.chipDays.setOnCheckedChangeListener((group, checkedId) -> {
            // No chip checked counts as no day count, which generatePlan rejects.
            if (checkedId == View.NO_ID) {
                daysValue = 0;
                return;
            }
            View checked = group.findViewById(checkedId);
            // Views without an Integer tag leave daysValue unchanged.
            if (checked == null || !(checked.getTag() instanceof Integer)) {
                return;
            }
            daysValue = (Integer) checked.getTag();
        });
    }

    private void initBudget() {
        binding.rangeBudget.setValueFrom(BUDGET_MIN);
        binding.rangeBudget.setValueTo(BUDGET_MAX);
        binding.rangeBudget.setStepSize(500f);
        // Initial thumbs at 3000 and 5000, inside the 1000-20000 bounds and on the 500 step.
        binding.rangeBudget.setValues((float) budgetMin, (float) budgetMax);
        updateBudgetText();

        binding.rangeBudget.addOnChangeListener((slider, value, fromUser) -> {
            if (updatingBudgetRange) {
                return;
            }
            List<Float> values = slider.getValues();
            if (values.size() < 2) {
                return;
            }

            float start = values.get(0);
            float end = values.get(1);
            // The thumb being dragged is the one pushed back, so the other stays where the user
            // left it.
            int activeIndex = slider.getActiveThumbIndex();
            // Example: dragging thumb 0 to 4500 with thumb 1 at 5000 leaves a gap of 500, so start
            // becomes 4000. Dragging thumb 1 onto start at 19500 gives end 20500, which is clamped
            // to 20000, and start moves to 19000.
            if (end - start < BUDGET_GAP) {
                if (activeIndex == 0) {
                    start = end - BUDGET_GAP;
                    if (start < BUDGET_MIN) {
                        start = BUDGET_MIN;
                        end = start + BUDGET_GAP;
                    }
                } else {
                    end = start + BUDGET_GAP;
                    if (end > BUDGET_MAX) {
                        end = BUDGET_MAX;
                        start = end - BUDGET_GAP;
                    }
                }
                // The flag wraps setValues so this listener ignores the events caused by its own
                // correction.
                updatingBudgetRange = true;
                slider.setValues(start, end);
                updatingBudgetRange = false;
            }

            // Rounded to whole units for display and for the request.
            budgetMin = Math.round(start);
            budgetMax = Math.round(end);
            updateBudgetText();
        });
    }

    private void updateBudgetText() {
        binding.tvBudgetMin.setText(String.format(Locale.CHINA, "¥%d", budgetMin));
        binding.tvBudgetMax.setText(String.format(Locale.CHINA, "¥%d", budgetMax));
    }

    private void initPeopleCount() {
        updatePeopleCount();
        binding.btnPeopleMinus.setOnClickListener(v -> changePeopleCount(-1));
        binding.btnPeoplePlus.setOnClickListener(v -> changePeopleCount(1));
    }

    private void changePeopleCount(int delta) {
        int next = peopleCount + delta;
        // Head count stays within 1 to 20; a step outside that range leaves it unchanged.
        if (next < 1 || next > 20) {
            return;
        }
        peopleCount = next;
        updatePeopleCount();
    }

    private void updatePeopleCount() {
        binding.tvPeopleCount.setText(String.format(Locale.CHINA, "%d人", peopleCount));
        // The buttons are disabled and dimmed at the same limits that changePeopleCount checks.
        boolean canMinus = peopleCount > 1;
        boolean canPlus = peopleCount < 20;
        binding.btnPeopleMinus.setEnabled(canMinus);
        binding.btnPeopleMinus.setAlpha(canMinus ? 1f : 0.4f);
        binding.btnPeoplePlus.setEnabled(canPlus);
        binding.btnPeoplePlus.setAlpha(canPlus ? 1f : 0.4f);
    }

    private void initDatePicker() {
        binding.btnStartDate.setOnClickListener(v -> showYearMonthPicker());
    }

    private void initInterestChips() {
        binding.chipInterests.removeAllViews();
        for (String label : interestOptions) {
            Chip chip = createSelectableChip(label);
            chip.setCheckable(true);
            chip.setChecked(false);
            // The chip's state is read on click, after the tap has toggled it, and mirrored into
            // selectedInterests.
            chip.setOnClickListener(v -> toggleInterest(label, chip.isChecked()));
            binding.chipInterests.addView(chip);
        }
    }

    private void toggleInterest(String label, boolean selected) {
        if (selected) {
            // The check keeps a label from being stored twice.
            if (!selectedInterests.contains(label)) {
                selectedInterests.add(label);
            }
        } else {
            selectedInterests.remove(label);
        }
    }

    private void initGenerate() {
        binding.btnGeneratePlan.setOnClickListener(v -> generatePlan());
        // Tapping the overlay only hides it; the request keeps running and its result is still
        // handled.
        binding.loadingOverlay.setOnClickListener(v -> binding.loadingOverlay.setVisibility(View.GONE));
    }

    private void bindArgs() {
        Bundle args = getArguments();
        if (args == null) {
            sourceGuideId = -1L;
            return;
        }

        // A missing key gives -1, the same as having no arguments.
        sourceGuideId = args.getLong("guide_id", -1L);
    }

    private void generatePlan() {
        // The checks run in order and stop at the first failure, each with its own toast.
        if (destinationIndex < 0 || destinationIndex >= destinations.length) {
            UiToast.show(requireContext(), R.string.trip_planner_toast_destination);
            return;
        }
        if (TextUtils.isEmpty(startDate)) {
            UiToast.show(requireContext(), R.string.trip_planner_toast_date);
            return;
        }
        if (daysValue == 0) {
            UiToast.show(requireContext(), R.string.trip_planner_toast_days);
            return;
        }

        // The overlay stays up while the request runs and is hidden on the main thread when it
        // finishes.
        binding.loadingOverlay.setVisibility(View.VISIBLE);
        ioExecutor.execute(() -> {
            String qrCodeUrl;
            try {
                // Any failure, network or JSON, leaves an empty URL, and the launcher is still
                // called with it.
                qrCodeUrl = requestHomeCodeUrl();
            } catch (Exception ignored) {
                qrCodeUrl = "";
            }

            // The main-thread step is skipped if the fragment was detached while the request ran.
            if (!isAdded()) {
                return;
            }

            final String finalQrCodeUrl = qrCodeUrl;
            requireActivity().runOnUiThread(() -> {
                // The view may have been destroyed while the request ran.
                if (binding == null) {
                    return;
                }
                binding.loadingOverlay.setVisibility(View.GONE);
                boolean launched = WeChatMiniProgramLauncher.launch(requireContext(), finalQrCodeUrl);
                if (launched) {
                    UiToast.show(requireContext(), R.string.trip_planner_generate_done);
                }
            });
        });
    }

    private String requestHomeCodeUrl() throws Exception {
        JSONObject body = new JSONObject();
        // Device id from OaidProvider, trimmed and never null.
        body.put("deviceId", getOaid());
        body.put("platform", "android");
        body.put("type", 1);
        // The form's choices, so the plan follows them.
        body.put("destination", destinations[destinationIndex]);
        body.put("days", daysValue);
        body.put("budgetMin", budgetMin);
        body.put("budgetMax", budgetMax);
        body.put("peopleCount", peopleCount);
        body.put("startDate", startDate);
        body.put("interests", new JSONArray(selectedInterests));
        // guideId is sent only when a positive guide id was passed in.
        if (sourceGuideId > 0) {
            body.put("guideId", sourceGuideId);
        }

        String response = CityApi.getHomeCode(body);
        JSONObject json = new JSONObject(response);
        // Looks for a URL in the data object first, then at the top level, each time in the key
        // order shown; missing keys give empty strings, which are skipped.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            String dataQr = firstNonEmpty(
                    data.optString("qrCodeUrl"),
                    data.optString("url"),
                    data.optString("wxPicture"),
                    data.optString("wxUrl")
            );
            if (!dataQr.isEmpty()) {
                return dataQr;
            }
        }
        // Returns an empty string when no key holds a usable value.
        return firstNonEmpty(
                json.optString("qrCodeUrl"),
                json.optString("url"),
                json.optString("wxPicture"),
                json.optString("wxUrl")
        );
    }

    private String getOaid() {
        String oaid = OaidProvider.getOaid(requireContext().getApplicationContext());
        return oaid == null ? "" : oaid.trim();
    }

    private String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value == null) {
                continue;
            }
            String normalized = value.trim();
            // Blank values and the literal text null in any letter case are skipped; the first
            // remaining value is returned trimmed.
            if (normalized.isEmpty() || "null".equalsIgnoreCase(normalized)) {
                continue;
            }
            return normalized;
        }
        return "";
    }

    private Chip createSelectableChip(String text) {
        Chip chip = new Chip(requireContext());
        chip.setText(text);
        chip.setCheckable(true);
        // The checked state shows only through the background and text color lists, not through an
        // icon.
        chip.setCheckedIconVisible(false);
        chip.setChipBackgroundColorResource(R.color.trip_planner_chip_bg);
        chip.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.trip_planner_chip_text));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        chip.setChipStrokeWidth(0f);
        chip.setMinHeight(dp(36));
        chip.setChipStartPadding(dp(10));
        chip.setChipEndPadding(dp(10));
        return chip;
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen and truncates; for example, 36 dp at density 2.5
        // is 90 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                requireContext().getResources().getDisplayMetrics()
        );
    }

    private String formatYearMonth(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(calendar.getTime());
    }

    private void showYearMonthPicker() {
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int selectedYear = currentYear;
        int selectedMonth = currentMonth;

        // The picker opens on the stored month; if the stored text does not parse, the month falls
        // back to the current one.
        if (!TextUtils.isEmpty(startDate)) {
            String[] parts = startDate.split("-");
            if (parts.length >= 2) {
                try {
                    selectedYear = Integer.parseInt(parts[0]);
                    selectedMonth = Integer.parseInt(parts[1]);
                } catch (Exception ignored) {
                    selectedMonth = currentMonth;
                }
            }
        }

        LinearLayout container = new LinearLayout(requireContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setPadding(dp(12), dp(8), dp(12), dp(0));
        // Both pickers share these weight-1 params, so each takes half of the row.
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
        );

        NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(currentYear);
        yearPicker.setMaxValue(currentYear + 10);
        // Years run from this year to ten years ahead, and a stored year outside that range is
        // clamped.
        yearPicker.setValue(Math.max(currentYear, Math.min(currentYear + 10, selectedYear)));
        yearPicker.setLayoutParams(pickerParams);

        NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(Math.max(1, Math.min(12, selectedMonth)));
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.format(Locale.CHINA, "%02d", i + 1);
        }
        // Months are shown zero-padded, 01 to 12, while the picker values stay 1 to 12.
        monthPicker.setDisplayedValues(months);
        monthPicker.setLayoutParams(pickerParams);

        container.addView(yearPicker);
        container.addView(monthPicker);

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.trip_planner_label_date)
                .setView(container)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int year = yearPicker.getValue();
                    int month = monthPicker.getValue();
                    // A past month in the current year is raised to the current month. Example: in
                    // month 5, choosing month 3 of this year stores month 5.
                    if (year == currentYear && month < currentMonth) {
                        month = currentMonth;
                    }
                    // Same yyyy-MM form that initDefaultDate writes.
                    startDate = String.format(Locale.CHINA, "%04d-%02d", year, month);
                    binding.tvStartDate.setText(startDate);
                })
                .show();
    }

    /**
     * Label shown on a day chip and the day count that chip selects.
     */
    private static class DayOption {
        final String label;
        final int value;

        DayOption(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }
}

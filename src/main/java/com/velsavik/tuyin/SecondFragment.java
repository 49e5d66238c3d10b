/*
 * Builds a travel-assistant screen whose cards either navigate to other destinations or open
 * bottom-sheet dialogs for weather and travel tips. onCreateView inflates the view binding,
 * onViewCreated fills the in-memory tip lists and wires the card listeners, and onDestroyView
 * clears the binding, so listener setup has to happen between those calls. The weather sheet reads
 * a city name, shows a loading state, and after a 700 ms delay on the main thread fills its views
 * from WeatherData.mock, which derives every number from the city's hash code. The tips sheet
 * builds one tab per TipCategory and re-renders the TipItem list filtered by the clicked tab's
 * category id. Forecast cards and tip rows are built in code, with sizes converted through the dp
 * helper.
 */
package com.velsavik.tuyin;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velsavik.tuyin.databinding.FragmentSecondBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecondFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView; the card listeners read it during
     * setup, so setup must run after inflation.
     */
    private FragmentSecondBinding binding;
    /**
     * Tab source for the tips dialog; the entry with id "all" is the one that matches every tip in
     * renderTips.
     */
    private final List<TipCategory> tipCategories = new ArrayList<>();
    /**
     * Shown by renderTips, which matches each item's category string against a TipCategory id.
     */
    private final List<TipItem> travelTips = new ArrayList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSecondBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Tip data is filled before the listeners exist, so both lists are already populated by
        // the time any card can be clicked.
        super.onViewCreated(view, savedInstanceState);

        // 初始化静态数据，避免重复创建
        initTipsData();

        // 设置业务入口卡片的点击事件
        setupCardClicks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance, and its tip lists, live on.
        binding = null;
    }

    /**
     * 为旅游业务卡片设置点击跳转事件
     * 使用 Navigation 进行页面跳转
     */
    private void setupCardClicks() {
        // 点击“行前规划”卡片，进入行前规划页面
        binding.cardTripPlanner.setOnClickListener(v -> {
            // Each card uses an action id that belongs to this destination in the navigation
            // graph, so the navigation only works while this fragment is the current destination.
            NavHostFragment.findNavController(SecondFragment.this)
                    .navigate(R.id.action_SecondFragment_to_TripPlannerFragment);
        });

        // 点击“出行草稿箱”卡片，进入草稿页面
        binding.cardTripDrafts.setOnClickListener(v -> {
            NavHostFragment.findNavController(SecondFragment.this)
                    .navigate(R.id.action_SecondFragment_to_TripDraftsFragment);
        });

        // 点击“足迹地图”卡片，进入用户足迹地图页面
        binding.cardFootprintMap.setOnClickListener(v -> {
            NavHostFragment.findNavController(SecondFragment.this)
                    .navigate(R.id.action_SecondFragment_to_FootprintMapFragment);
        });

        // 点击“去过的景区”卡片，进入去过的景区记录页面
        binding.cardVisitHistory.setOnClickListener(v -> {
            NavHostFragment.findNavController(SecondFragment.this)
                    .navigate(R.id.action_SecondFragment_to_VisitHistoryFragment);
        });

        // 点击“实时天气”卡片，弹出实时天气底部弹层
        binding.cardWeather.setOnClickListener(v -> {
            // The weather and tips cards open dialogs in place instead of navigating, so the back
            // stack is unchanged.
            showWeatherDialog();
        });

        // 点击“出行贴士”卡片，弹出出行贴士底部弹层
        binding.cardTravelTips.setOnClickListener(v -> {
            showTravelTipsDialog();
        });
    }

    /**
     * 显示实时天气查询底部弹层
     */
    private void showWeatherDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        // Inflated with a null parent because setContentView supplies the container; the dialog
        // owns this view tree from here on.
        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_assistant_weather, null, false);
        dialog.setContentView(dialogView);

        // All views are looked up once and captured by the lambdas below, so every later search
        // writes into this same dialog instance.
        View btnClose = dialogView.findViewById(R.id.btnWeatherClose);
        EditText etCity = dialogView.findViewById(R.id.etWeatherCity);
        TextView btnSearch = dialogView.findViewById(R.id.btnWeatherSearch);
        View loadingGroup = dialogView.findViewById(R.id.weatherLoadingGroup);
        View emptyGroup = dialogView.findViewById(R.id.weatherEmptyGroup);
        View errorGroup = dialogView.findViewById(R.id.weatherErrorGroup);
        TextView tvError = dialogView.findViewById(R.id.tvWeatherError);
        View weatherScroll = dialogView.findViewById(R.id.weatherScroll);

        TextView tvCity = dialogView.findViewById(R.id.tvWeatherCity);
        TextView tvIcon = dialogView.findViewById(R.id.tvWeatherIcon);
        TextView tvTemp = dialogView.findViewById(R.id.tvWeatherTemp);
        TextView tvDesc = dialogView.findViewById(R.id.tvWeatherDesc);
        TextView tvFeels = dialogView.findViewById(R.id.tvWeatherFeels);
        TextView tvHumidity = dialogView.findViewById(R.id.tvWeatherHumidity);
        TextView tvWind = dialogView.findViewById(R.id.tvWeatherWind);
        LinearLayout forecastContainer = dialogView.findViewById(R.id.forecastContainer);
        TextView tvLifeDress = dialogView.findViewById(R.id.tvLifeDress);
        TextView tvLifeSport = dialogView.findViewById(R.id.tvLifeSport);
        TextView tvLifeUmbrella = dialogView.findViewById(R.id.tvLifeUmbrella);
        TextView tvLifeSunscreen = dialogView.findViewById(R.id.tvLifeSunscreen);

        // 查询天气逻辑：模拟网络请求，输入城市名后显示天气数据
        Runnable searchWeather = () -> {
            // Trims the input so that a city made only of spaces counts as empty and hits the hint
            // toast instead of starting a search.
            String city = etCity.getText() == null ? "" : etCity.getText().toString().trim();
            if (TextUtils.isEmpty(city)) {
                UiToast.show(requireContext(), R.string.assistant_weather_input_tip);
                return;
            }
            // 加载中：显示加载状态，隐藏其他状态层
            loadingGroup.setVisibility(View.VISIBLE);
            // Exactly one of the four state groups is visible at a time: loading, empty, error or
            // the result scroll.
            emptyGroup.setVisibility(View.GONE);
            errorGroup.setVisibility(View.GONE);
            weatherScroll.setVisibility(View.GONE);

            // 模拟请求延迟 700ms
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Each search posts its own delayed callback, so two quick searches both run, and
                // the later one's data is what stays on screen.
                WeatherData weather = WeatherData.mock(city);
                // Error state: the scroll stays hidden and the message is written into tvError.
                if (weather == null) {
                    // 请求失败：显示错误信息
                    loadingGroup.setVisibility(View.GONE);
                    weatherScroll.setVisibility(View.GONE);
                    emptyGroup.setVisibility(View.GONE);
                    errorGroup.setVisibility(View.VISIBLE);
                    tvError.setText("无法获取天气数据，请稍后重试");
                    return;
                }
                // 请求成功：显示完整天气数据
                loadingGroup.setVisibility(View.GONE);
                // Success state hides loading, empty and error before the data views are filled.
                emptyGroup.setVisibility(View.GONE);
                errorGroup.setVisibility(View.GONE);
                weatherScroll.setVisibility(View.VISIBLE);

                tvCity.setText(weather.city);
                tvIcon.setText(weather.icon);
                // Temperatures are whole degrees from the mock, shown with a Celsius suffix;
                // feels-like, humidity and wind get labelled prefixes below.
                tvTemp.setText(weather.temp + "°C");
                tvDesc.setText(weather.description);
                tvFeels.setText("体感 " + weather.feelsLike + "°C");
                tvHumidity.setText("湿度 " + weather.humidity + "%");
                tvWind.setText("风速 " + weather.windSpeed + "km/h");
                // Rebuilds the forecast row from scratch, so repeated searches replace the
                // previous cards instead of appending to them.
                renderForecast(forecastContainer, weather.forecast);
                tvLifeDress.setText("穿衣\n" + weather.dressing);
                tvLifeSport.setText("运动\n" + weather.exercise);
                tvLifeUmbrella.setText("雨伞\n" + weather.umbrella);
                tvLifeSunscreen.setText("防晒\n" + weather.sunscreen);
            }, 700);
        };

        btnClose.setOnClickListener(v -> dialog.dismiss());
        btnSearch.setOnClickListener(v -> searchWeather.run());
        // Returns true for any editor action, consuming it, so pressing the keyboard action key
        // runs the same search as the button.
        etCity.setOnEditorActionListener((v, actionId, event) -> {
            searchWeather.run();
            return true;
        });

        dialog.show();
    }

    /**
     * 渲染 7 日天气预报列表
     *
     * @param container 预报容器 LinearLayout
     * @param forecast  7 日预报数据列表
     */
    private void renderForecast(LinearLayout container, List<ForecastDay> forecast) {
        // Clearing first keeps the row at one card per forecast day when it is rendered again for
        // another city.
        container.removeAllViews();
        for (ForecastDay day : forecast) {
            // 每天一列，垂直排列：日期 -> 图标 -> 最高温 -> 最低温
            LinearLayout card = new LinearLayout(requireContext());
            // Each card is a vertical column of day name, icon, high and low, centred
            // horizontally.
            card.setOrientation(LinearLayout.VERTICAL);
            card.setBackgroundColor(0xFFFFFFFF);
            card.setPadding(dp(10), dp(8), dp(10), dp(8));

            TextView tvDay = new TextView(requireContext());
            tvDay.setText(day.day);
            tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            tvDay.setTextColor(0xFF888888);
            tvDay.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView tvIcon = new TextView(requireContext());
            tvIcon.setText(day.icon);
            tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            tvIcon.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView tvHigh = new TextView(requireContext());
            tvHigh.setText(day.high + "°");
            tvHigh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tvHigh.setTextColor(0xFF333333);
            tvHigh.setTypeface(null, Typeface.BOLD);
            tvHigh.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView tvLow = new TextView(requireContext());
            tvLow.setText(day.low + "°");
            tvLow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            tvLow.setTextColor(0xFF999999);
            tvLow.setGravity(Gravity.CENTER_HORIZONTAL);

            card.addView(tvDay);
            card.addView(tvIcon);
            card.addView(tvHigh);
            card.addView(tvLow);

            // A fixed 74dp width keeps every day's column the same size; the 8dp right margin
            // spaces the cards apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(74), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dp(8);
            container.addView(card, params);
        }
    }

    /**
     * 显示出行贴士底部弹层
     * 包含分类 Tab 和贴士列表，支持按分类切换
     */
    private void showTravelTipsDialog() {
        // A new dialog and view tree are built on every card click, so tab selection starts back
        // at "all" each time.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_assistant_tips, null, false);
        dialog.setContentView(dialogView);

        LinearLayout categoryContainer = dialogView.findViewById(R.id.tipsCategoryContainer);
        LinearLayout listContainer = dialogView.findViewById(R.id.tipsListContainer);

        // 默认显示“全部”分类
        final String[] selectedCategory = {"all"};
        // Single-element array because the click lambdas must update the selection, and a captured
        // local cannot be reassigned.
        List<TextView> tabViews = new ArrayList<>();

        // 遍历分类列表，创建 Tab 按钮
        for (TipCategory category : tipCategories) {
            // One tab per category, in the order the categories were added in initTipsData.
            TextView tab = new TextView(requireContext());
            tab.setText(category.name);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tab.setPadding(dp(12), dp(7), dp(12), dp(7));
            tab.setBackgroundResource(R.drawable.bg_home_switch_tab);
            // Only the "all" tab starts selected, matching the initial renderTips call below.
            tab.setSelected("all".equals(category.id));
            tab.setTextColor(0xFF555555);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dp(8);
            categoryContainer.addView(tab, params);
            tabViews.add(tab);

            // 设置 Tab 点击事件：切换选中状态，刷新下方贴士列表
            tab.setOnClickListener(v -> {
                // Stores the clicked tab's category id, which is then passed to renderTips as its
                // filter.
                selectedCategory[0] = category.id;
                // 更新所有 Tab 的选中状态
                for (TextView tv : tabViews) {
                    // Identity comparison against the clicked tab marks exactly one tab selected
                    // and gives it the darker text colour.
                    tv.setSelected(tv == tab);
                    tv.setTextColor(tv == tab ? 0xFF333333 : 0xFF555555);
                }
                // 根据选中的分类渲染对应的贴士列表
                renderTips(listContainer, selectedCategory[0]);
            });
        }

        // 初始渲染默认选中（全部）的贴士列表
        renderTips(listContainer, selectedCategory[0]);
        // The list is rendered once before showing, so the sheet opens already filled with every
        // tip.
        dialog.show();
    }

    /**
     * 根据指定的分类 ID 渲染贴士列表
     *
     * @param container   列表容器
     * @param categoryId  分类 ID，"all" 表示全部
     */
    private void renderTips(LinearLayout container, String categoryId) {
        // Removing the old rows first is what makes switching tabs replace the list rather than
        // append to it.
        container.removeAllViews();
        // 收集符合当前分类（或全部）的贴士项
        List<TipItem> filtered = new ArrayList<>();
        for (TipItem tip : travelTips) {
            // "all" short-circuits and keeps every tip; otherwise the tip's category must equal
            // the id exactly, e.g. "safety" keeps the first two tips.
            if ("all".equals(categoryId) || tip.category.equals(categoryId)) {
                filtered.add(tip);
            }
        }

        // 遍历创建贴士卡片视图
        for (TipItem tip : filtered) {
            // The card holds the title and body text; it is nested inside a horizontal row so a
            // coloured stripe can sit to its left.
            LinearLayout card = new LinearLayout(requireContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(dp(12), dp(10), dp(12), dp(10));
            // 高优先级贴士背景色带暖色调，普通贴士白色背景
            card.setBackgroundColor(tip.highPriority ? 0xFFFFF1F1 : 0xFFFFFFFF);

            // 左侧彩色竖条：高优先级红色，普通黄色
            View stripe = new View(requireContext());
            stripe.setBackgroundColor(tip.highPriority ? 0xFFFF6B6B : 0xFFFFE44D);
            // The stripe is 3dp wide and matches the row's height, which grows with the card's
            // text.
            LinearLayout.LayoutParams stripeParams = new LinearLayout.LayoutParams(dp(3), ViewGroup.LayoutParams.MATCH_PARENT);

            // 为竖条和内容区创建水平排列容器
            LinearLayout row = new LinearLayout(requireContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(stripe, stripeParams);
            // Zero width with weight 1 makes the card take all the width left after the stripe.
            row.addView(card, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView tvTitle = new TextView(requireContext());
            // High-priority tips get an appended marker in the title, along with the tinted
            // background and red stripe.
            tvTitle.setText(tip.title + (tip.highPriority ? "  [重要]" : ""));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            tvTitle.setTextColor(0xFF333333);
            tvTitle.setTypeface(null, Typeface.BOLD);

            TextView tvContent = new TextView(requireContext());
            tvContent.setText(tip.content);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tvContent.setTextColor(0xFF666666);
            tvContent.setLineSpacing(0, 1.35f);
            tvContent.setPadding(0, dp(6), 0, 0);

            card.addView(tvTitle);
            card.addView(tvContent);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = dp(10);
            container.addView(row, params);
        }
    }

    /**
     * 初始化出行贴士静态数据（分类列表 + 贴士内容）
     * 仅在首次访问时初始化，避免重复创建
     */
    private void initTipsData() {
        // The lists belong to the fragment, not its view, so when the view is recreated they are
        // already filled and this returns early, which prevents duplicate tabs and tips.
        if (!tipCategories.isEmpty()) {
            return;
        }
        // 定义出行贴士的分类
        tipCategories.addAll(Arrays.asList(
                new TipCategory("all", "全部"),
                new TipCategory("safety", "安全"),
                new TipCategory("health", "健康"),
                new TipCategory("culture", "文化"),
                new TipCategory("food", "美食"),
                new TipCategory("transport", "交通"),
                new TipCategory("accommodation", "住宿"),
                new TipCategory("shopping", "购物")
        ));

        // Category strings here must match the TipCategory ids above, or renderTips will only show
        // the tip under "all".
        travelTips.add(new TipItem("safety", "出行前检查清单", "检查证件、机票、酒店订单，并备份电子版。", true));
        travelTips.add(new TipItem("safety", "紧急联系方式", "提前保存当地紧急电话与领事馆联系方式。", true));
        travelTips.add(new TipItem("health", "常用药品准备", "备好感冒药、肠胃药、创可贴等基础药品。", false));
        travelTips.add(new TipItem("culture", "尊重当地文化", "了解目的地风俗与礼仪，参观宗教场所时注意穿着。", false));
        travelTips.add(new TipItem("food", "尝试当地美食", "优先选择口碑餐厅，避免过量生冷食物。", false));
        travelTips.add(new TipItem("transport", "路线规划", "提前规划交通路线和时间，避免高峰期长时间等候。", false));
        travelTips.add(new TipItem("accommodation", "住宿安全", "入住后先检查门锁、窗锁和消防通道位置。", true));
        travelTips.add(new TipItem("shopping", "支付安全", "尽量使用正规支付渠道，避免在陌生设备上输入支付密码。", false));
    }

    /**
     * Shows a toast from a string resource through UiToast, using the fragment's context.
     */
    private void showTodoToast(int resId) {
        UiToast.show(requireContext(), resId);
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates; at density 2.75, dp(10)
        // gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ====================================================================
    // 数据模型内部类
    // ====================================================================

    /** 实时天气数据模型，包含当前天气状况和 7 日预报 */
    private static class WeatherData {
        /**
         * All fields are final and set once by the constructor; the display code reads them
         * directly.
         */
        final String city;
        final int temp;
        final int feelsLike;
        final int humidity;
        final int windSpeed;
        final String icon;
        final String description;
        final List<ForecastDay> forecast;
        final String dressing;
        final String exercise;
        final String umbrella;
        final String sunscreen;

        WeatherData(String city, int temp, int feelsLike, int humidity, int windSpeed, String icon, String description, List<ForecastDay> forecast, String dressing, String exercise, String umbrella, String sunscreen) {
            this.city = city;
            this.temp = temp;
            this.feelsLike = feelsLike;
            this.humidity = humidity;
            this.windSpeed = windSpeed;
            this.icon = icon;
            this.description = description;
            this.forecast = forecast;
            this.dressing = dressing;
            this.exercise = exercise;
            this.umbrella = umbrella;
            this.sunscreen = sunscreen;
        }

        /**
         * 根据城市名的哈希生成模拟天气数据
         *
         * @param city 城市名
         * @return 模拟天气数据对象
         */
        static WeatherData mock(String city) {
            // The hash code is made non-negative so every modulo below yields an index or offset
            // of zero or more; the same city always gives the same data.
            int hash = Math.abs(city.hashCode());
            // Temperature lies in 15 to 30; for a hash of 100 it is 15 + 100 % 16 = 19.
            int temp = 15 + (hash % 16);
            // Feels-like lies within one degree of the temperature; with hash 100 it is 19 - 1 +
            // 100 % 3 = 19. Humidity then spans 45 to 84 (65 for hash 100) and wind 4 to 15 (8 for
            // hash 100).
            int feels = temp - 1 + (hash % 3);
            int humidity = 45 + (hash % 40);
            int wind = 4 + (hash % 12);
            String[] descs = {"晴", "多云", "小雨", "阴"};
            String[] icons = {"\u2600\ufe0f", "\u26c5", "\ud83c\udf27\ufe0f", "\u2601\ufe0f"};
            // One index chooses both the description and the current icon, keeping the two in
            // step; hash 100 gives index 0.
            int descIndex = hash % descs.length;

            List<ForecastDay> forecast = new ArrayList<>();
            String[] dayNames = {"今天", "明天", "后天", "周四", "周五", "周六", "周日"};
            // Always builds seven days, one per entry of dayNames, which has exactly seven labels.
            for (int i = 0; i < 7; i++) {
                // Highs follow the pattern temp-1, temp, temp+1 and repeat every three days; with
                // temp 19 that is 18, 19, 20, 18, and so on.
                int high = temp + ((i % 3) - 1);
                int low = high - 4;
                // Shifting the icon index by the day number rotates through the four icons; low is
                // always four degrees under that day's high.
                String icon = icons[(hash + i) % icons.length];
                forecast.add(new ForecastDay(dayNames[i], icon, high, low));
            }

            // Only the numbers, the description and the icons vary with the city; the four
            // life-advice strings are the same for every city.
            return new WeatherData(
                    city,
                    temp,
                    feels,
                    humidity,
                    wind,
                    icons[descIndex],
                    descs[descIndex],
                    forecast,
                    "舒适",
                    "适宜",
                    "建议携带",
                    "较强"
            );
        }
    }

    /** 天气预报中一天的信息（日期、图标、最高/最低气温） */
    private static class ForecastDay {
        /**
         * Day label, icon text, and whole-degree high and low temperatures for one forecast
         * column.
         */
        final String day;
        final String icon;
        final int high;
        final int low;

        ForecastDay(String day, String icon, int high, int low) {
            this.day = day;
            this.icon = icon;
            this.high = high;
            this.low = low;
        }
    }

    /** 出行贴士的分类（ID + 显示名称） */
    private static class TipCategory {
        /**
         * id is what tip items and the filter compare against; name is only the tab's text.
         */
        final String id;
        final String name;

        TipCategory(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** 单条出行贴士（分类、标题、内容、是否高优先级） */
    private static class TipItem {
        /**
         * category holds a TipCategory id; highPriority switches the card colours and adds the
         * title marker in renderTips.
         */
        final String category;
        final String title;
        final String content;
        final boolean highPriority;

        TipItem(String category, String title, String content, boolean highPriority) {
            this.category = category;
            this.title = title;
            this.content = content;
            this.highPriority = highPriority;
        }
    }
}

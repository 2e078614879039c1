package com.transsion.gamead;

/**
 * Maps names to int resource ids. Entries assigned from R.id follow the generated resource class.
 * The literal numbers stay as written, so they must be kept matching the ids they stand for
 * whenever resources are regenerated.
 */
public final class ResourceIds {
  /** The constant NO_DEBUG. */
  public static final int NO_DEBUG = 2131230724;
  /** The constant SHOW_ALL. */
  public static final int SHOW_ALL = 2131230726;
  /** The constant SHOW_PATH. */
  public static final int SHOW_PATH = 2131230727;
  /** The constant SHOW_PROGRESS. */
  public static final int SHOW_PROGRESS = 2131230728;
  /** The constant accelerate. */
  public static final int accelerate = 2131230730;
  /** The constant accessibility_action_clickable_span. */
  public static final int accessibility_action_clickable_span = 2131230731;
  /** The constant accessibility_custom_action_0. */
  public static final int accessibility_custom_action_0 = 2131230732;
  /** The constant accessibility_custom_action_1. */
  public static final int accessibility_custom_action_1 = 2131230733;
  /** The constant accessibility_custom_action_10. */
  public static final int accessibility_custom_action_10 = 2131230734;
  /** The constant accessibility_custom_action_11. */
  public static final int accessibility_custom_action_11 = 2131230735;
  /** The constant accessibility_custom_action_12. */
  public static final int accessibility_custom_action_12 = 2131230736;
  /** The constant accessibility_custom_action_13. */
  public static final int accessibility_custom_action_13 = 2131230737;
  /** The constant accessibility_custom_action_14. */
  public static final int accessibility_custom_action_14 = 2131230738;
  /** The constant accessibility_custom_action_15. */
  public static final int accessibility_custom_action_15 = 2131230739;
  /** The constant accessibility_custom_action_16. */
  public static final int accessibility_custom_action_16 = 2131230740;
  /** The constant accessibility_custom_action_17. */
  public static final int accessibility_custom_action_17 = 2131230741;
  /** The constant accessibility_custom_action_18. */
  public static final int accessibility_custom_action_18 = 2131230742;
  /** The constant accessibility_custom_action_19. */
  public static final int accessibility_custom_action_19 = 2131230743;
  /** The constant accessibility_custom_action_2. */
  public static final int accessibility_custom_action_2 = 2131230744;
  /** The constant accessibility_custom_action_20. */
  public static final int accessibility_custom_action_20 = 2131230745;
  /** The constant accessibility_custom_action_21. */
  public static final int accessibility_custom_action_21 = 2131230746;
  /** The constant accessibility_custom_action_22. */
  public static final int accessibility_custom_action_22 = 2131230747;
  /** The constant accessibility_custom_action_23. */
  public static final int accessibility_custom_action_23 = 2131230748;
  /** The constant accessibility_custom_action_24. */
  public static final int accessibility_custom_action_24 = 2131230749;
  /** The constant accessibility_custom_action_25. */
  public static final int accessibility_custom_action_25 = 2131230750;
  /** The constant accessibility_custom_action_26. */
  public static final int accessibility_custom_action_26 = 2131230751;
  /** The constant accessibility_custom_action_27. */
  public static final int accessibility_custom_action_27 = 2131230752;
  /** The constant accessibility_custom_action_28. */
  public static final int accessibility_custom_action_28 = 2131230753;
  /** The constant accessibility_custom_action_29. */
  public static final int accessibility_custom_action_29 = 2131230754;
  /** The constant accessibility_custom_action_3. */
  public static final int accessibility_custom_action_3 = 2131230755;
  /** The constant accessibility_custom_action_30. */
  public static final int accessibility_custom_action_30 = 2131230756;
  /** The constant accessibility_custom_action_31. */
  public static final int accessibility_custom_action_31 = 2131230757;
  /** The constant accessibility_custom_action_4. */
  public static final int accessibility_custom_action_4 = 2131230758;
  /** The constant accessibility_custom_action_5. */
  public static final int accessibility_custom_action_5 = 2131230759;
  /** The constant accessibility_custom_action_6. */
  public static final int accessibility_custom_action_6 = 2131230760;
  /** The constant accessibility_custom_action_7. */
  public static final int accessibility_custom_action_7 = 2131230761;
  /** The constant accessibility_custom_action_8. */
  public static final int accessibility_custom_action_8 = 2131230762;
  /** The constant accessibility_custom_action_9. */
  public static final int accessibility_custom_action_9 = 2131230763;
  /** The constant actionDown. */
  public static final int actionDown = 2131230764;
  /** The constant actionDownUp. */
  public static final int actionDownUp = 2131230765;
  /** The constant actionUp. */
  public static final int actionUp = 2131230766;
  /** The constant action_bar. */
  public static final int action_bar = 2131230767;
  /** The constant action_bar_activity_content. */
  public static final int action_bar_activity_content = 2131230768;
  /** The constant action_bar_container. */
  public static final int action_bar_container = 2131230769;
  /** The constant action_bar_root. */
  public static final int action_bar_root = 2131230770;
  /** The constant action_bar_spinner. */
  public static final int action_bar_spinner = 2131230771;
  /** The constant action_bar_subtitle. */
  public static final int action_bar_subtitle = 2131230772;
  /** The constant action_bar_title. */
  public static final int action_bar_title = 2131230773;
  /** The constant action_container. */
  public static final int action_container = 2131230774;
  /** The constant action_context_bar. */
  public static final int action_context_bar = 2131230775;
  /** The constant action_divider. */
  public static final int action_divider = 2131230776;
  /** The constant action_image. */
  public static final int action_image = 2131230777;
  /** The constant action_menu_divider. */
  public static final int action_menu_divider = 2131230778;
  /** The constant action_menu_presenter. */
  public static final int action_menu_presenter = 2131230779;
  /** The constant action_mode_bar. */
  public static final int action_mode_bar = 2131230780;
  /** The constant action_mode_bar_stub. */
  public static final int action_mode_bar_stub = 2131230781;
  /** The constant action_mode_close_button. */
  public static final int action_mode_close_button = 2131230782;
  /** The constant action_text. */
  public static final int action_text = 2131230783;
  /** The constant actions. */
  public static final int actions = 2131230784;
  /** The constant activity_chooser_view_content. */
  public static final int activity_chooser_view_content = 2131230785;
  /** The constant add. */
  public static final int add = 2131230796;
  /** The constant adjust_height. */
  public static final int adjust_height = 2131230797;
  /** The constant adjust_width. */
  public static final int adjust_width = 2131230798;
  /** The constant alertTitle. */
  public static final int alertTitle = 2131230799;
  /** The constant aligned. */
  public static final int aligned = 2131230800;
  /** The constant allStates. */
  public static final int allStates = 2131230801;
  /** The constant animateToEnd. */
  public static final int animateToEnd = 2131230803;
  /** The constant animateToStart. */
  public static final int animateToStart = 2131230804;
  /** The constant antiClockwise. */
  public static final int antiClockwise = 2131230805;
  /** The constant anticipate. */
  public static final int anticipate = 2131230806;
  /** The constant appopen_ad. */
  public static final int appopen_ad = 2131230807;
  /** The constant asConfigured. */
  public static final int asConfigured = 2131230808;
  /** The constant async. */
  public static final int async = 2131230809;
  /** The constant auto. */
  public static final int auto = 2131230810;
  /** The constant autoComplete. */
  public static final int autoComplete = 2131230811;
  /** The constant autoCompleteToEnd. */
  public static final int autoCompleteToEnd = 2131230812;
  /** The constant autoCompleteToStart. */
  public static final int autoCompleteToStart = 2131230813;
  /** The constant back_intercept_banner. */
  public static final int back_intercept_banner = 2131230814;
  /** The constant banner_ad. */
  public static final int banner_ad = R.id.banner_ad;
  /** The constant banner_ad_container. */
  public static final int banner_ad_container = 2131230816;
  /** The constant barrier. */
  public static final int barrier = 2131230817;
  /** The constant baseline. */
  public static final int baseline = 2131230818;
  /** The constant bestChoice. */
  public static final int bestChoice = 2131230821;
  /** The constant blocking. */
  public static final int blocking = 2131230822;
  /** The constant bottom. */
  public static final int bottom = 2131230823;
  /** The constant bounce. */
  public static final int bounce = 2131230824;
  /** The constant browser_actions_header_text. */
  public static final int browser_actions_header_text = 2131230828;
  /** The constant browser_actions_menu_item_icon. */
  public static final int browser_actions_menu_item_icon = 2131230829;
  /** The constant browser_actions_menu_item_text. */
  public static final int browser_actions_menu_item_text = 2131230830;
  /** The constant browser_actions_menu_items. */
  public static final int browser_actions_menu_items = 2131230831;
  /** The constant browser_actions_menu_view. */
  public static final int browser_actions_menu_view = 2131230832;
  /** The constant buttonPanel. */
  public static final int buttonPanel = 2131230833;
  /** The constant callMeasure. */
  public static final int callMeasure = 2131230835;
  /** The constant carryVelocity. */
  public static final int carryVelocity = 2131230836;
  /** The constant center. */
  public static final int center = 2131230837;
  /** The constant chain. */
  public static final int chain = 2131230839;
  /** The constant chain2. */
  public static final int chain2 = 2131230840;
  /** The constant checkbox. */
  public static final int checkbox = 2131230842;
  /** The constant checkbox_agree. */
  public static final int checkbox_agree = 2131230843;
  /** The constant checked. */
  public static final int checked = 2131230844;
  /** The constant chronometer. */
  public static final int chronometer = 2131230845;
  /** The constant cl_loading_root. */
  public static final int cl_loading_root = R.id.cl_loading_root;
  /** The constant cl_root. */
  public static final int cl_root = 2131230847;
  /** The constant clockwise. */
  public static final int clockwise = 2131230848;
  /** The constant closest. */
  public static final int closest = 2131230849;
  /** The constant constraint. */
  public static final int constraint = 2131230851;
  /** The constant container. */
  public static final int container = R.id.container;
  /** The constant content. */
  public static final int content = R.id.content;
  /** The constant contentPanel. */
  public static final int contentPanel = 2131230854;
  /** The constant continue_btn. */
  public static final int continue_btn = 2131230855;
  /** The constant continuousVelocity. */
  public static final int continuousVelocity = 2131230856;
  /** The constant cos. */
  public static final int cos = 2131230857;
  /** The constant currentState. */
  public static final int currentState = 2131230858;
  /** The constant custom. */
  public static final int custom = 2131230859;
  /** The constant customPanel. */
  public static final int customPanel = 2131230860;
  /** The constant dark. */
  public static final int dark = 2131230861;
  /** The constant decelerate. */
  public static final int decelerate = 2131230862;
  /** The constant decelerateAndComplete. */
  public static final int decelerateAndComplete = 2131230863;
  /** The constant decor_content_parent. */
  public static final int decor_content_parent = 2131230864;
  /** The constant default_activity_button. */
  public static final int default_activity_button = 2131230865;
  /** The constant deltaRelative. */
  public static final int deltaRelative = 2131230866;
  /** The constant dialog_button. */
  public static final int dialog_button = 2131230868;
  /** The constant divider. */
  public static final int divider = R.id.divider;
  /** The constant dragAnticlockwise. */
  public static final int dragAnticlockwise = 2131230876;
  /** The constant dragClockwise. */
  public static final int dragClockwise = 2131230877;
  /** The constant dragDown. */
  public static final int dragDown = 2131230878;
  /** The constant dragEnd. */
  public static final int dragEnd = 2131230879;
  /** The constant dragLeft. */
  public static final int dragLeft = 2131230880;
  /** The constant dragRight. */
  public static final int dragRight = 2131230881;
  /** The constant dragStart. */
  public static final int dragStart = 2131230882;
  /** The constant dragUp. */
  public static final int dragUp = 2131230883;
  /** The constant easeIn. */
  public static final int easeIn = 2131230884;
  /** The constant easeInOut. */
  public static final int easeInOut = 2131230885;
  /** The constant easeOut. */
  public static final int easeOut = 2131230886;
  /** The constant east. */
  public static final int east = 2131230887;
  /** The constant edit_query. */
  public static final int edit_query = 2131230888;
  /** The constant end. */
  public static final int end = 2131230889;
  /** The constant exit_btn. */
  public static final int exit_btn = 2131230890;
  /** The constant expand_activities_button. */
  public static final int expand_activities_button = 2131230891;
  /** The constant expanded_menu. */
  public static final int expanded_menu = 2131230892;
  /** The constant fl_drawer_bar. */
  public static final int fl_drawer_bar = R.id.fl_drawer_bar;
  /** The constant fl_web_view. */
  public static final int fl_web_view = R.id.fl_web_view;
  /** The constant flip. */
  public static final int flip = 2131230895;
  /** The constant float_ad. */
  public static final int float_ad = 2131230896;
  /** The constant float_ad_container. */
  public static final int float_ad_container = 2131230897;
  /** The constant forever. */
  public static final int forever = 2131230898;
  /** The constant fragment_container_view_tag. */
  public static final int fragment_container_view_tag = 2131230899;
  /** The constant frost. */
  public static final int frost = 2131230900;
  /** The constant glide_custom_view_target_tag. */
  public static final int glide_custom_view_target_tag = 2131230901;
  /** The constant gone. */
  public static final int gone = 2131230902;
  /** The constant group_divider. */
  public static final int group_divider = 2131230905;
  /** The constant guideline. */
  public static final int guideline = 2131230908;
  /** The constant home. */
  public static final int home = 2131230909;
  /** The constant honorRequest. */
  public static final int honorRequest = 2131230911;
  /** The constant horizontal. */
  public static final int horizontal = 2131230912;
  /** The constant horizontal_only. */
  public static final int horizontal_only = 2131230913;
  /** The constant ic_back. */
  public static final int ic_back = R.id.ic_back;
  /** The constant ic_share. */
  public static final int ic_share = R.id.ic_share;
  /** The constant icon. */
  public static final int icon = R.id.icon;
  /** The constant icon_group. */
  public static final int icon_group = 2131230917;
  /** The constant icon_only. */
  public static final int icon_only = 2131230918;
  /** The constant ignore. */
  public static final int ignore = 2131230920;
  /** The constant ignoreRequest. */
  public static final int ignoreRequest = 2131230921;
  /** The constant image. */
  public static final int image = 2131230922;
  /** The constant imageView_icon. */
  public static final int imageView_icon = 2131230923;
  /** The constant immediateStop. */
  public static final int immediateStop = 2131230924;
  /** The constant included. */
  public static final int included = 2131230925;
  /** The constant info. */
  public static final int info = 2131230926;
  /** The constant invisible. */
  public static final int invisible = 2131230927;
  /** The constant italic. */
  public static final int italic = 2131230928;
  /** The constant item_touch_helper_previous_elevation. */
  public static final int item_touch_helper_previous_elevation = 2131230929;
  /** The constant iv_loading_progress. */
  public static final int iv_loading_progress = R.id.iv_loading_progress;
  /** The constant iv_loading_socket. */
  public static final int iv_loading_socket = R.id.iv_loading_socket;
  /** The constant jumpToEnd. */
  public static final int jumpToEnd = 2131230932;
  /** The constant jumpToStart. */
  public static final int jumpToStart = 2131230933;
  /** The constant layout. */
  public static final int layout = 2131230934;
  /** The constant layout_button. */
  public static final int layout_button = R.id.layout_button;
  /** The constant left. */
  public static final int left = 2131230936;
  /** The constant light. */
  public static final int light = 2131230938;
  /** The constant line1. */
  public static final int line1 = 2131230939;
  /** The constant line3. */
  public static final int line3 = 2131230940;
  /** The constant linear. */
  public static final int linear = 2131230941;
  /** The constant linearlayout_container. */
  public static final int linearlayout_container = 2131230942;
  /** The constant listMode. */
  public static final int listMode = 2131230943;
  /** The constant list_item. */
  public static final int list_item = 2131230944;
  /** The constant ll_subview. */
  public static final int ll_subview = R.id.ll_subview;
  /** The constant match_constraint. */
  public static final int match_constraint = 2131230946;
  /** The constant match_parent. */
  public static final int match_parent = 2131230947;
  /** The constant message. */
  public static final int message = 2131230948;
  /** The constant middle. */
  public static final int middle = 2131230949;
  /** The constant motion_base. */
  public static final int motion_base = 2131230950;
  /** The constant multiply. */
  public static final int multiply = 2131230951;
  /** The constant neverCompleteToEnd. */
  public static final int neverCompleteToEnd = 2131230954;
  /** The constant neverCompleteToStart. */
  public static final int neverCompleteToStart = 2131230955;
  /** The constant noState. */
  public static final int noState = 2131230956;
  /** The constant none. */
  public static final int none = 2131230957;
  /** The constant normal. */
  public static final int normal = 2131230958;
  /** The constant north. */
  public static final int north = 2131230959;
  /** The constant notification_background. */
  public static final int notification_background = 2131230960;
  /** The constant notification_main_column. */
  public static final int notification_main_column = 2131230961;
  /** The constant notification_main_column_container. */
  public static final int notification_main_column_container = 2131230962;
  /** The constant off. */
  public static final int off = 2131230963;
  /** The constant on. */
  public static final int on = 2131230964;
  /** The constant overshoot. */
  public static final int overshoot = 2131230966;
  /** The constant packed. */
  public static final int packed = 2131230967;
  /** The constant parent. */
  public static final int parent = 2131230968;
  /** The constant parentPanel. */
  public static final int parentPanel = 2131230969;
  /** The constant parentRelative. */
  public static final int parentRelative = 2131230970;
  /** The constant path. */
  public static final int path = 2131230971;
  /** The constant pathRelative. */
  public static final int pathRelative = 2131230972;
  /** The constant percent. */
  public static final int percent = 2131230973;
  /** The constant position. */
  public static final int position = 2131230974;
  /** The constant postLayout. */
  public static final int postLayout = 2131230975;
  /** The constant progress. */
  public static final int progress = 2131230976;
  /** The constant progress_circular. */
  public static final int progress_circular = 2131230977;
  /** The constant progress_horizontal. */
  public static final int progress_horizontal = 2131230978;
  /** The constant radio. */
  public static final int radio = 2131230979;
  /** The constant rectangles. */
  public static final int rectangles = 2131230981;
  /** The constant red_point. */
  public static final int red_point = 2131230982;
  /** The constant reverseSawtooth. */
  public static final int reverseSawtooth = 2131230984;
  /** The constant right. */
  public static final int right = 2131230985;
  /** The constant right_icon. */
  public static final int right_icon = 2131230986;
  /** The constant right_side. */
  public static final int right_side = 2131230987;
  /** The constant rl_title. */
  public static final int rl_title = R.id.rl_title;
  /** The constant sawtooth. */
  public static final int sawtooth = 2131230989;
  /** The constant screen. */
  public static final int screen = 2131230990;
  /** The constant scrollIndicatorDown. */
  public static final int scrollIndicatorDown = 2131230991;
  /** The constant scrollIndicatorUp. */
  public static final int scrollIndicatorUp = 2131230992;
  /** The constant scrollView. */
  public static final int scrollView = 2131230993;
  /** The constant search_badge. */
  public static final int search_badge = 2131230994;
  /** The constant search_bar. */
  public static final int search_bar = 2131230995;
  /** The constant search_button. */
  public static final int search_button = 2131230996;
  /** The constant search_close_btn. */
  public static final int search_close_btn = 2131230997;
  /** The constant search_edit_frame. */
  public static final int search_edit_frame = 2131230998;
  /** The constant search_go_btn. */
  public static final int search_go_btn = 2131230999;
  /** The constant search_mag_icon. */
  public static final int search_mag_icon = 2131231000;
  /** The constant search_plate. */
  public static final int search_plate = 2131231001;
  /** The constant search_src_text. */
  public static final int search_src_text = 2131231002;
  /** The constant search_voice_btn. */
  public static final int search_voice_btn = 2131231003;
  /** The constant select_dialog_listview. */
  public static final int select_dialog_listview = 2131231004;
  /** The constant sharedValueSet. */
  public static final int sharedValueSet = 2131231005;
  /** The constant sharedValueUnset. */
  public static final int sharedValueUnset = 2131231006;
  /** The constant shortcut. */
  public static final int shortcut = 2131231007;
  /** The constant sin. */
  public static final int sin = 2131231011;
  /** The constant skipped. */
  public static final int skipped = 2131231012;
  /** The constant south. */
  public static final int south = 2131231013;
  /** The constant spacer. */
  public static final int spacer = 2131231014;
  /** The constant special_effects_controller_view_tag. */
  public static final int special_effects_controller_view_tag = 2131231015;
  /** The constant spline. */
  public static final int spline = 2131231016;
  /** The constant split_action_bar. */
  public static final int split_action_bar = 2131231017;
  /** The constant spread. */
  public static final int spread = 2131231018;
  /** The constant spread_inside. */
  public static final int spread_inside = 2131231019;
  /** The constant spring. */
  public static final int spring = 2131231020;
  /** The constant square. */
  public static final int square = 2131231021;
  /** The constant src_atop. */
  public static final int src_atop = 2131231022;
  /** The constant src_in. */
  public static final int src_in = 2131231023;
  /** The constant src_over. */
  public static final int src_over = 2131231024;
  /** The constant standard. */
  public static final int standard = 2131231025;
  /** The constant start. */
  public static final int start = 2131231026;
  /** The constant startHorizontal. */
  public static final int startHorizontal = 2131231027;
  /** The constant startVertical. */
  public static final int startVertical = 2131231028;
  /** The constant staticLayout. */
  public static final int staticLayout = 2131231029;
  /** The constant staticPostLayout. */
  public static final int staticPostLayout = 2131231030;
  /** The constant stop. */
  public static final int stop = 2131231031;
  /** The constant submenuarrow. */
  public static final int submenuarrow = 2131231032;
  /** The constant submit_area. */
  public static final int submit_area = 2131231033;
  /** The constant tabMode. */
  public static final int tabMode = 2131231035;
  /** The constant tag_accessibility_actions. */
  public static final int tag_accessibility_actions = 2131231036;
  /** The constant tag_accessibility_clickable_spans. */
  public static final int tag_accessibility_clickable_spans = 2131231037;
  /** The constant tag_accessibility_heading. */
  public static final int tag_accessibility_heading = 2131231038;
  /** The constant tag_accessibility_pane_title. */
  public static final int tag_accessibility_pane_title = 2131231039;
  /** The constant tag_on_apply_window_listener. */
  public static final int tag_on_apply_window_listener = 2131231040;
  /** The constant tag_on_receive_content_listener. */
  public static final int tag_on_receive_content_listener = 2131231041;
  /** The constant tag_on_receive_content_mime_types. */
  public static final int tag_on_receive_content_mime_types = 2131231042;
  /** The constant tag_screen_reader_focusable. */
  public static final int tag_screen_reader_focusable = 2131231043;
  /** The constant tag_state_description. */
  public static final int tag_state_description = 2131231044;
  /** The constant tag_transition_group. */
  public static final int tag_transition_group = 2131231045;
  /** The constant tag_unhandled_key_event_manager. */
  public static final int tag_unhandled_key_event_manager = 2131231046;
  /** The constant tag_unhandled_key_listeners. */
  public static final int tag_unhandled_key_listeners = 2131231047;
  /** The constant tag_window_insets_animation_callback. */
  public static final int tag_window_insets_animation_callback = 2131231048;
  /** The constant text. */
  public static final int text = 2131231049;
  /** The constant text2. */
  public static final int text2 = 2131231050;
  /** The constant textSpacerNoButtons. */
  public static final int textSpacerNoButtons = 2131231051;
  /** The constant textSpacerNoTitle. */
  public static final int textSpacerNoTitle = 2131231052;
  /** The constant textView. */
  public static final int textView = 2131231053;
  /** The constant textview_policy. */
  public static final int textview_policy = 2131231054;
  /** The constant time. */
  public static final int time = 2131231055;
  /** The constant title. */
  public static final int title = R.id.title;
  /** The constant titleDividerNoCustom. */
  public static final int titleDividerNoCustom = 2131231057;
  /** The constant title_template. */
  public static final int title_template = 2131231058;
  /** The constant top. */
  public static final int top = 2131231060;
  /** The constant topPanel. */
  public static final int topPanel = 2131231061;
  /** The constant triangle. */
  public static final int triangle = 2131231064;
  /** The constant unchecked. */
  public static final int unchecked = 2131231065;
  /** The constant uniform. */
  public static final int uniform = 2131231066;
  /** The constant up. */
  public static final int up = 2131231067;
  /** The constant v_loading. */
  public static final int v_loading = R.id.v_loading;
  /** The constant vertical. */
  public static final int vertical = 2131231070;
  /** The constant vertical_only. */
  public static final int vertical_only = 2131231071;
  /** The constant view_bg. */
  public static final int view_bg = R.id.view_bg;
  /** The constant view_transition. */
  public static final int view_transition = 2131231073;
  /** The constant view_tree_lifecycle_owner. */
  public static final int view_tree_lifecycle_owner = 2131231074;
  /** The constant view_tree_saved_state_registry_owner. */
  public static final int view_tree_saved_state_registry_owner = 2131231075;
  /** The constant view_tree_view_model_store_owner. */
  public static final int view_tree_view_model_store_owner = 2131231076;
  /** The constant visible. */
  public static final int visible = 2131231077;
  /** The constant visible_removing_fragment_view_tag. */
  public static final int visible_removing_fragment_view_tag = 2131231078;
  /** The constant waiting_progress. */
  public static final int waiting_progress = 2131231079;
  /** The constant webView. */
  public static final int webView = R.id.webView;
  /** The constant west. */
  public static final int west = 2131231081;
  /** The constant wide. */
  public static final int wide = 2131231082;
  /** The constant wrap. */
  public static final int wrap = 2131231084;
  /** The constant wrap_content. */
  public static final int wrap_content = 2131231085;
  /** The constant wrap_content_constrained. */
  public static final int wrap_content_constrained = 2131231086;
  /** The constant wv. */
  public static final int wv = R.id.wv;
  /** The constant x_left. */
  public static final int x_left = 2131231088;
  /** The constant x_right. */
  public static final int x_right = 2131231089;
}

package com.ralrivo.imrsnext;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int CPanTitle = 2130903040;
        public static final int CpanColor = 2130903041;
        public static final int CpanInfo = 2130903042;
        public static final int cColor = 2130903183;
        public static final int cDensity = 2130903184;
        public static final int cIsAlpha = 2130903185;
        public static final int cIsFill = 2130903186;
        public static final int cSpeed = 2130903187;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int bnt_activ_state = 2131034146;
        public static final int bnt_backdrop = 2131034147;
        public static final int bnt_backdrop_activ = 2131034148;
        public static final int bnt_invalid = 2131034149;
        public static final int bnt_no_activ = 2131034150;
        public static final int colorAccent = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int green_button_bg = 2131034212;
        public static final int numberpicker_line = 2131034737;
        public static final int numberpicker_text = 2131034738;
        public static final int purple_200 = 2131034747;
        public static final int purple_500 = 2131034748;
        public static final int purple_700 = 2131034749;
        public static final int red_button_bg = 2131034750;
        public static final int teal_200 = 2131034763;
        public static final int teal_700 = 2131034764;
        public static final int white = 2131034769;

        private color() {
        }
    }

    public static final class dimen {
        public static final int button_list_control_h = 2131099730;
        public static final int button_list_edge_w = 2131099731;
        public static final int button_list_item_h = 2131099732;
        public static final int button_list_layout_w = 2131099733;
        public static final int button_list_obj_w = 2131099734;
        public static final int dev_brain_frame_w = 2131099795;
        public static final int dev_control_button_h = 2131099796;
        public static final int dev_control_button_t = 2131099797;
        public static final int dev_control_button_t2 = 2131099798;
        public static final int dev_control_button_w = 2131099799;
        public static final int dev_simply_button_h = 2131099800;
        public static final int dev_simply_button_w = 2131099801;
        public static final int menu_bnt_font_min_size = 2131100148;
        public static final int menu_bnt_font_size = 2131100149;
        public static final int numberpicker_h = 2131100360;
        public static final int numberpicker_text_font_size = 2131100361;
        public static final int numberpicker_w = 2131100362;
        public static final int page_autotime_bntlist_w = 2131100363;
        public static final int page_autotime_menu_w = 2131100364;
        public static final int page_autotime_np_l = 2131100365;
        public static final int page_autotime_numberpicker_h = 2131100366;
        public static final int page_autotime_numberpicker_w = 2131100367;
        public static final int page_autotime_type_item_h = 2131100368;
        public static final int page_color_block_h = 2131100369;
        public static final int page_color_block_w = 2131100370;
        public static final int page_color_bnt_info_h = 2131100371;
        public static final int page_color_bnt_info_w = 2131100372;
        public static final int page_color_font_size = 2131100373;
        public static final int page_color_frame_w = 2131100374;
        public static final int page_color_inten_frame_w = 2131100375;
        public static final int page_first_control_frame_w = 2131100376;
        public static final int page_first_language_frame_w = 2131100377;
        public static final int page_first_time_bnt_h = 2131100378;
        public static final int page_first_time_bnt_w = 2131100379;
        public static final int page_first_time_frame_w = 2131100380;
        public static final int page_horizontal_progress_w = 2131100381;
        public static final int page_main_logo_h = 2131100382;
        public static final int page_main_logo_w = 2131100383;
        public static final int page_main_start_l0_t = 2131100384;
        public static final int page_main_start_l1_t = 2131100385;
        public static final int page_main_start_l2_t = 2131100386;
        public static final int page_main_start_l3_t = 2131100387;
        public static final int page_main_start_l4_t = 2131100388;
        public static final int page_main_start_l5_t = 2131100389;
        public static final int page_main_start_l6_t = 2131100390;
        public static final int page_mode_bnt_h = 2131100391;
        public static final int page_mode_bnt_w = 2131100392;
        public static final int page_mright_lr = 2131100393;
        public static final int page_sing_device_list = 2131100394;
        public static final int page_sing_select_app = 2131100395;
        public static final int page_status_bar_content_high = 2131100396;
        public static final int page_status_bar_high = 2131100397;
        public static final int page_system_contrl_item_w = 2131100398;
        public static final int set_menu_item_h = 2131100399;
        public static final int set_menu_top_margin = 2131100400;
        public static final int start_info_font_size = 2131100401;
        public static final int status_bar_font_size = 2131100402;
        public static final int status_icon_mright = 2131100403;
        public static final int status_icon_mtop = 2131100404;
        public static final int status_icon_size = 2131100405;
        public static final int status_power_icon_w = 2131100406;
        public static final int status_power_mtop = 2131100407;
        public static final int status_text_mtop = 2131100408;
        public static final int status_time_textv_w = 2131100409;
        public static final int time_preriod_bnt_h = 2131100410;
        public static final int time_preriod_item_h = 2131100411;
        public static final int title_four_level_font_size = 2131100412;
        public static final int title_max2_level_font_size = 2131100413;
        public static final int title_max_level_font_size = 2131100414;
        public static final int title_one_level_font_size = 2131100415;
        public static final int title_third_level_font_size = 2131100416;
        public static final int title_two_level_font_size = 2131100417;
        public static final int view_radius_val = 2131100426;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int app_bg = 2131165304;
        public static final int background_frame_1 = 2131165307;
        public static final int background_frame_2 = 2131165308;
        public static final int background_frame_2_noen = 2131165309;
        public static final int background_frame_3 = 2131165310;
        public static final int background_frame_4 = 2131165311;
        public static final int background_frame_5 = 2131165312;
        public static final int background_frame_6 = 2131165313;
        public static final int background_frame_7 = 2131165314;
        public static final int background_frame_8 = 2131165315;
        public static final int background_frame_9 = 2131165316;
        public static final int bnt_check_no = 2131165317;
        public static final int bnt_green_bg = 2131165318;
        public static final int bnt_green_bg_def = 2131165319;
        public static final int bnt_green_bg_press = 2131165320;
        public static final int bnt_grey_bg = 2131165321;
        public static final int bnt_nocolor_bg = 2131165322;
        public static final int bnt_red_bg = 2131165323;
        public static final int choose_applicator = 2131165332;
        public static final int color_pan_bg = 2131165333;
        public static final int contraindication = 2131165334;
        public static final int dev_xbrain = 2131165340;
        public static final int dev_xbrain_max = 2131165341;
        public static final int dev_xbrain_noen = 2131165342;
        public static final int dev_xbrain_small = 2131165343;
        public static final int dev_xface = 2131165344;
        public static final int dev_xface_max = 2131165345;
        public static final int dev_xface_noen = 2131165346;
        public static final int dev_xface_small = 2131165347;
        public static final int dev_xmat = 2131165348;
        public static final int dev_xmat_max = 2131165349;
        public static final int dev_xmat_noen = 2131165350;
        public static final int dev_xmat_small = 2131165351;
        public static final int dev_xpan = 2131165352;
        public static final int dev_xpan_max = 2131165353;
        public static final int dev_xpan_noen = 2131165354;
        public static final int dev_xpan_small = 2131165355;
        public static final int dev_xspot = 2131165356;
        public static final int dev_xspot_max = 2131165357;
        public static final int dev_xspot_noen = 2131165358;
        public static final int dev_xspot_small = 2131165359;
        public static final int do_not_use = 2131165360;
        public static final int fat_vertical_progress_body = 2131165361;
        public static final int fat_vertical_progress_foot = 2131165362;
        public static final int fat_vertical_progress_top = 2131165363;
        public static final int first_manual = 2131165364;
        public static final int first_start = 2131165365;
        public static final int ic_launcher_background = 2131165370;
        public static final int ic_launcher_foreground = 2131165371;
        public static final int ic_small = 2131165380;
        public static final int icon_block = 2131165381;
        public static final int icon_bright = 2131165382;
        public static final int icon_check = 2131165383;
        public static final int icon_clock = 2131165384;
        public static final int icon_home = 2131165385;
        public static final int icon_info = 2131165386;
        public static final int icon_next = 2131165387;
        public static final int icon_no_check = 2131165388;
        public static final int icon_pause = 2131165389;
        public static final int icon_play = 2131165390;
        public static final int icon_power = 2131165391;
        public static final int icon_power_100 = 2131165392;
        public static final int icon_power_bg = 2131165393;
        public static final int icon_power_charge = 2131165394;
        public static final int icon_power_charge1 = 2131165395;
        public static final int icon_power_val = 2131165396;
        public static final int icon_previ = 2131165397;
        public static final int icon_setting = 2131165398;
        public static final int icon_setting_big = 2131165399;
        public static final int icon_time = 2131165400;
        public static final int icon_usb = 2131165401;
        public static final int icon_volume = 2131165402;
        public static final int imrs_next_logo_34 = 2131165403;
        public static final int item_tag = 2131165404;
        public static final int list_bottom = 2131165405;
        public static final int list_frame_left = 2131165406;
        public static final int list_frame_right = 2131165407;
        public static final int list_top = 2131165408;
        public static final int menu_more_1 = 2131165430;
        public static final int menu_more_2 = 2131165431;
        public static final int menu_more_3 = 2131165432;
        public static final int progress_add = 2131165483;
        public static final int progress_bottom = 2131165484;
        public static final int progress_diff = 2131165485;
        public static final int progress_left = 2131165486;
        public static final int progress_right = 2131165487;
        public static final int progress_slider = 2131165488;
        public static final int progress_top = 2131165489;
        public static final int slide_switch_bg = 2131165490;
        public static final int slide_switch_off = 2131165491;
        public static final int slide_switch_on = 2131165492;
        public static final int time_evening = 2131165494;
        public static final int time_morning = 2131165495;
        public static final int time_night = 2131165496;
        public static final int time_noon = 2131165497;
        public static final int vertical_progress_body = 2131165500;
        public static final int vertical_progress_foot = 2131165501;
        public static final int vertical_progress_top = 2131165502;

        private drawable() {
        }
    }

    public static final class id {
        public static final int AppStatusBar = 2131230721;
        public static final int ButtonListFastProgram = 2131230724;
        public static final int ButtonListLanguage = 2131230725;
        public static final int ButtonListProgram = 2131230726;
        public static final int CNumberPickerHour = 2131230727;
        public static final int CNumberPickerMinutes = 2131230728;
        public static final int CNumberPickerTimeType = 2131230729;
        public static final int ColorBntBlue = 2131230731;
        public static final int ColorBntGreen = 2131230732;
        public static final int ColorBntOrange = 2131230733;
        public static final int ColorBntRed = 2131230734;
        public static final int ColorBntTurquoise = 2131230735;
        public static final int ColorBntViolet = 2131230736;
        public static final int ColorBntYellow = 2131230737;
        public static final int ImageButtonLightSet = 2131230739;
        public static final int LayoutActivaKey = 2131230740;
        public static final int LayoutBedControl = 2131230741;
        public static final int LayoutBrainColorSet = 2131230742;
        public static final int LayoutBrainControl = 2131230743;
        public static final int LayoutDevControl = 2131230744;
        public static final int LayoutFaceColorSet = 2131230745;
        public static final int LayoutFaceControl = 2131230746;
        public static final int LayoutFastProgram = 2131230747;
        public static final int LayoutHorizontalProgress = 2131230748;
        public static final int LayoutItem1 = 2131230749;
        public static final int LayoutItem2 = 2131230750;
        public static final int LayoutItem3 = 2131230751;
        public static final int LayoutProgress = 2131230752;
        public static final int LayoutXBrainSet = 2131230753;
        public static final int LinearLayoutMenuFrame = 2131230754;
        public static final int ListLayout = 2131230755;
        public static final int MainBntList = 2131230757;
        public static final int ObjConstraintLayout = 2131230759;
        public static final int ScrollViewList = 2131230765;
        public static final int SliderSwitchShowConraind = 2131230766;
        public static final int SliderSwitchTones = 2131230767;
        public static final int TextView11 = 2131230770;
        public static final int TextView22 = 2131230771;
        public static final int TimeSelectorObj = 2131230772;
        public static final int Update_init_layout = 2131230773;
        public static final int artistalbum = 2131230842;
        public static final int button11 = 2131230860;
        public static final int buttonClose = 2131230861;
        public static final int buttonEvening = 2131230862;
        public static final int buttonMorning = 2131230863;
        public static final int buttonNight = 2131230864;
        public static final int buttonNoon = 2131230865;
        public static final int buttonPause = 2131230867;
        public static final int buttonReSet = 2131230868;
        public static final int buttonSave = 2131230869;
        public static final int buttonSelectColor = 2131230870;
        public static final int buttonStart = 2131230871;
        public static final int buttonUnlock = 2131230872;
        public static final int buttonUpdate = 2131230873;
        public static final int button_12h_disp = 2131230874;
        public static final int button_24h_disp = 2131230875;
        public static final int button_High = 2131230876;
        public static final int button_Low = 2131230877;
        public static final int button_Medium = 2131230878;
        public static final int button_continue = 2131230879;
        public static final int button_genera = 2131230880;
        public static final int button_save = 2131230881;
        public static final int button_simply = 2131230882;
        public static final int button_start = 2131230883;
        public static final int button_time_am = 2131230884;
        public static final int button_time_pm = 2131230885;
        public static final int constraintLayout = 2131230912;
        public static final int constraintLayout10 = 2131230913;
        public static final int constraintLayout100 = 2131230914;
        public static final int constraintLayout101 = 2131230915;
        public static final int constraintLayout11 = 2131230916;
        public static final int constraintLayout111 = 2131230917;
        public static final int constraintLayout12 = 2131230918;
        public static final int constraintLayout13 = 2131230919;
        public static final int constraintLayout14 = 2131230920;
        public static final int constraintLayout15 = 2131230921;
        public static final int constraintLayout16 = 2131230922;
        public static final int constraintLayout17 = 2131230923;
        public static final int constraintLayout18 = 2131230924;
        public static final int constraintLayout19 = 2131230925;
        public static final int constraintLayout2 = 2131230926;
        public static final int constraintLayout20 = 2131230927;
        public static final int constraintLayout21 = 2131230928;
        public static final int constraintLayout22 = 2131230929;
        public static final int constraintLayout23 = 2131230930;
        public static final int constraintLayout3 = 2131230931;
        public static final int constraintLayout4 = 2131230932;
        public static final int constraintLayout5 = 2131230933;
        public static final int constraintLayout6 = 2131230934;
        public static final int constraintLayout7 = 2131230935;
        public static final int constraintLayout8 = 2131230936;
        public static final int constraintLayout81 = 2131230937;
        public static final int constraintLayout9 = 2131230938;
        public static final int constraintLayoutAutoTime = 2131230939;
        public static final int constraintLayoutBntList = 2131230940;
        public static final int constraintLayoutCustomizePara = 2131230941;
        public static final int constraintLayoutDev = 2131230942;
        public static final int constraintLayoutDevPara = 2131230943;
        public static final int constraintLayoutDevicePara = 2131230944;
        public static final int constraintLayoutDeviceRun = 2131230945;
        public static final int constraintLayoutDevices = 2131230946;
        public static final int constraintLayoutFastPara = 2131230947;
        public static final int constraintLayoutIntensity = 2131230948;
        public static final int constraintLayoutLight = 2131230949;
        public static final int constraintLayoutLightMark = 2131230950;
        public static final int constraintLayoutPara = 2131230951;
        public static final int constraintLayoutPemf = 2131230952;
        public static final int constraintLayoutRunPara = 2131230953;
        public static final int constraintLayoutSelectApp = 2131230954;
        public static final int constraintLayoutSetBody = 2131230955;
        public static final int constraintLayoutSetMenu = 2131230956;
        public static final int constraintLayoutTones = 2131230957;
        public static final int constraintLayoutVolume = 2131230958;
        public static final int constraintLayoutVolumeMark = 2131230959;
        public static final int constraintLayoutXBran = 2131230960;
        public static final int editActivaKey = 2131231008;
        public static final int horizontalProgressBrightness = 2131231050;
        public static final int horizontalProgressSleep = 2131231051;
        public static final int hourpicker = 2131231053;
        public static final int icon = 2131231054;
        public static final int imageBntBack = 2131231060;
        public static final int imageBntBright = 2131231061;
        public static final int imageBntClock1 = 2131231062;
        public static final int imageBntClock2 = 2131231063;
        public static final int imageBntHome = 2131231064;
        public static final int imageBntPower = 2131231065;
        public static final int imageBntSeting = 2131231066;
        public static final int imageBntTime = 2131231067;
        public static final int imageBntVol = 2131231068;
        public static final int imageButtonAdd = 2131231069;
        public static final int imageButtonBottom = 2131231070;
        public static final int imageButtonDevXBran = 2131231071;
        public static final int imageButtonDiff = 2131231072;
        public static final int imageButtonMainDev = 2131231073;
        public static final int imageButtonTop = 2131231074;
        public static final int imageButton_xbrain = 2131231075;
        public static final int imageButton_xface = 2131231076;
        public static final int imageButton_xmat = 2131231077;
        public static final int imageButton_xpad = 2131231078;
        public static final int imageButton_xspot = 2131231079;
        public static final int imageUsb = 2131231080;
        public static final int imageView = 2131231081;
        public static final int imageView2 = 2131231082;
        public static final int imageView3 = 2131231083;
        public static final int imageView6 = 2131231084;
        public static final int imageViewBody = 2131231085;
        public static final int imageViewFoot = 2131231086;
        public static final int imageViewInfo = 2131231087;
        public static final int imageViewProgressBody = 2131231088;
        public static final int imageViewTop = 2131231089;
        public static final int imageViewVal = 2131231090;
        public static final int imageView_bg = 2131231091;
        public static final int imageViewslideSwitch = 2131231092;
        public static final int layoutFaceColorPanMask = 2131231107;
        public static final int layoutProgressIntensityMask = 2131231108;
        public static final int linearLayout = 2131231115;
        public static final int linearLayout2 = 2131231116;
        public static final int linearLayout3 = 2131231117;
        public static final int linearLayoutClock1 = 2131231118;
        public static final int linearLayoutClock2 = 2131231119;
        public static final int minuteicker = 2131231151;
        public static final int seekBar_progress = 2131231270;
        public static final int sliderSwitchAutoTimeSwitch = 2131231284;
        public static final int sliderSwitchLightSwitch = 2131231285;
        public static final int sliderSwitchOpenXBrain = 2131231286;
        public static final int sliderSwitchPemfSwitch = 2131231287;
        public static final int sliderSwitchState = 2131231288;
        public static final int sliderSwitchTonesSwitch = 2131231289;
        public static final int statusbar_next = 2131231313;
        public static final int statusbar_pause = 2131231314;
        public static final int statusbar_prev = 2131231315;
        public static final int textBntClock1 = 2131231337;
        public static final int textBntClock2 = 2131231338;
        public static final int textBntTime = 2131231339;
        public static final int textView = 2131231345;
        public static final int textView10 = 2131231346;
        public static final int textView11 = 2131231347;
        public static final int textView12 = 2131231348;
        public static final int textView13 = 2131231349;
        public static final int textView14 = 2131231350;
        public static final int textView141 = 2131231351;
        public static final int textView15 = 2131231352;
        public static final int textView16 = 2131231353;
        public static final int textView17 = 2131231354;
        public static final int textView18 = 2131231355;
        public static final int textView19 = 2131231356;
        public static final int textView2 = 2131231357;
        public static final int textView20 = 2131231358;
        public static final int textView21 = 2131231359;
        public static final int textView22 = 2131231360;
        public static final int textView23 = 2131231361;
        public static final int textView24 = 2131231362;
        public static final int textView3 = 2131231363;
        public static final int textView4 = 2131231364;
        public static final int textView5 = 2131231365;
        public static final int textView6 = 2131231366;
        public static final int textView7 = 2131231367;
        public static final int textView8 = 2131231368;
        public static final int textView9 = 2131231369;
        public static final int textViewBrightness = 2131231370;
        public static final int textViewBrightnessVal = 2131231371;
        public static final int textViewColor = 2131231372;
        public static final int textViewCurTime = 2131231373;
        public static final int textViewDuration = 2131231374;
        public static final int textViewFastStart = 2131231375;
        public static final int textViewIntensity = 2131231376;
        public static final int textViewIntensityTitle = 2131231377;
        public static final int textViewIntensityVal = 2131231378;
        public static final int textViewLight = 2131231379;
        public static final int textViewLightTitle = 2131231380;
        public static final int textViewLightVal = 2131231381;
        public static final int textViewMagnetic = 2131231382;
        public static final int textViewManual = 2131231383;
        public static final int textViewMsg = 2131231384;
        public static final int textViewPEMF = 2131231385;
        public static final int textViewPoleTitle = 2131231386;
        public static final int textViewPowerVol = 2131231387;
        public static final int textViewProgramName = 2131231388;
        public static final int textViewProgramVal = 2131231389;
        public static final int textViewRunTProgram = 2131231390;
        public static final int textViewRunTime = 2131231391;
        public static final int textViewSelectIntensity = 2131231392;
        public static final int textViewSelectTime = 2131231393;
        public static final int textViewSleep = 2131231394;
        public static final int textViewSleepVal = 2131231395;
        public static final int textViewState = 2131231396;
        public static final int textViewTime = 2131231397;
        public static final int textViewTimeTitle = 2131231398;
        public static final int textViewTimeVal = 2131231399;
        public static final int textViewTimer = 2131231400;
        public static final int textViewTitle = 2131231401;
        public static final int textViewVolume = 2131231402;
        public static final int textViewVolumeTitle = 2131231403;
        public static final int textView_appVer = 2131231404;
        public static final int textView_progress_val = 2131231405;
        public static final int textView_title = 2131231406;
        public static final int verticalProgressIntensity = 2131231437;
        public static final int verticalProgressLight = 2131231438;
        public static final int verticalProgressTime = 2131231439;
        public static final int verticalProgressVolume = 2131231440;
        public static final int view = 2131231442;
        public static final int view2 = 2131231443;
        public static final int view3 = 2131231444;
        public static final int view5 = 2131231445;
        public static final int view6 = 2131231446;
        public static final int view61 = 2131231447;
        public static final int view7 = 2131231448;
        public static final int viewColorSelectbg = 2131231449;
        public static final int viewEveryDay = 2131231450;
        public static final int viewOnlyOnce = 2131231451;
        public static final int viewPowerCharge = 2131231452;
        public static final int viewRunAnimation = 2131231453;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_app_setting = 2131427356;
        public static final int activity_dev_brain_set = 2131427357;
        public static final int activity_dev_face_set = 2131427358;
        public static final int activity_dev_mat_set = 2131427359;
        public static final int activity_dev_pad_set = 2131427360;
        public static final int activity_dev_run = 2131427361;
        public static final int activity_dev_spot_set = 2131427362;
        public static final int activity_main_first = 2131427363;
        public static final int activity_main_home = 2131427364;
        public static final int activity_main_mode = 2131427365;
        public static final int activity_main_simply_dev = 2131427366;
        public static final int activity_main_start = 2131427367;
        public static final int dialog_init_update_layout = 2131427384;
        public static final int notifi_statusbar = 2131427436;
        public static final int uiobj_bed_control = 2131427447;
        public static final int uiobj_bnt_list = 2131427448;
        public static final int uiobj_brain_colorpan = 2131427449;
        public static final int uiobj_brain_control = 2131427450;
        public static final int uiobj_color_infobnt = 2131427451;
        public static final int uiobj_colorinfo_dialog = 2131427452;
        public static final int uiobj_custom_dialog = 2131427453;
        public static final int uiobj_dev_control = 2131427454;
        public static final int uiobj_face_colorpan = 2131427455;
        public static final int uiobj_face_control = 2131427456;
        public static final int uiobj_fast_program = 2131427457;
        public static final int uiobj_fat_vertical_progress = 2131427458;
        public static final int uiobj_horizontal_progress = 2131427459;
        public static final int uiobj_power_state = 2131427460;
        public static final int uiobj_progress_dialog = 2131427461;
        public static final int uiobj_set_appmode = 2131427462;
        public static final int uiobj_set_auto_timer = 2131427463;
        public static final int uiobj_set_language = 2131427464;
        public static final int uiobj_set_menu_item = 2131427465;
        public static final int uiobj_set_screen = 2131427466;
        public static final int uiobj_set_system = 2131427467;
        public static final int uiobj_set_time = 2131427468;
        public static final int uiobj_slider_switch = 2131427469;
        public static final int uiobj_status_bar = 2131427470;
        public static final int uiobj_time_period_dialog = 2131427471;
        public static final int uiobj_time_selector = 2131427472;
        public static final int uiobj_update_dialog = 2131427473;
        public static final int uiobj_vertical_progress = 2131427474;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int finish_sound = 2131689472;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;
        public static final int bnt_Activation = 2131755038;
        public static final int bnt_Performance = 2131755039;
        public static final int bnt_Regeneration = 2131755040;
        public static final int bnt_Relaxation = 2131755041;
        public static final int bnt_Sleep = 2131755042;
        public static final int bnt_mode_general = 2131755043;
        public static final int bnt_mode_simply = 2131755044;
        public static final int setting_menu_language = 2131755184;
        public static final int setting_menu_time = 2131755185;
        public static final int str_OK = 2131755189;
        public static final int str_action_key = 2131755190;
        public static final int str_bnt_confirm = 2131755191;
        public static final int str_bnt_reset = 2131755192;
        public static final int str_bnt_unlock = 2131755193;
        public static final int str_brightness = 2131755194;
        public static final int str_children_2_week = 2131755195;
        public static final int str_close = 2131755196;
        public static final int str_color = 2131755197;
        public static final int str_color_blue = 2131755198;
        public static final int str_color_blue_msg = 2131755199;
        public static final int str_color_green = 2131755200;
        public static final int str_color_green_msg = 2131755201;
        public static final int str_color_lime = 2131755202;
        public static final int str_color_orange = 2131755203;
        public static final int str_color_orange_msg = 2131755204;
        public static final int str_color_red = 2131755205;
        public static final int str_color_red_msg = 2131755206;
        public static final int str_color_turquoise = 2131755207;
        public static final int str_color_turquoise_msg = 2131755208;
        public static final int str_color_violet = 2131755209;
        public static final int str_color_violet_msg = 2131755210;
        public static final int str_color_white = 2131755211;
        public static final int str_color_yellow = 2131755212;
        public static final int str_color_yellow_msg = 2131755213;
        public static final int str_confirm_reset = 2131755214;
        public static final int str_continue = 2131755215;
        public static final int str_contraindication = 2131755216;
        public static final int str_dev_brightnes = 2131755217;
        public static final int str_dev_light_intensity = 2131755218;
        public static final int str_dev_pemf_intensity = 2131755219;
        public static final int str_dev_run_light_intensity = 2131755220;
        public static final int str_donot_use = 2131755221;
        public static final int str_electronic_implants = 2131755222;
        public static final int str_epilepsy = 2131755223;
        public static final int str_error_1 = 2131755224;
        public static final int str_error_10 = 2131755225;
        public static final int str_error_11 = 2131755226;
        public static final int str_error_12 = 2131755227;
        public static final int str_error_2 = 2131755228;
        public static final int str_error_3 = 2131755229;
        public static final int str_error_4 = 2131755230;
        public static final int str_error_5 = 2131755231;
        public static final int str_error_6 = 2131755232;
        public static final int str_error_7 = 2131755233;
        public static final int str_error_8 = 2131755234;
        public static final int str_error_title = 2131755235;
        public static final int str_evening = 2131755236;
        public static final int str_every_day = 2131755237;
        public static final int str_factory_seting = 2131755238;
        public static final int str_fast_start = 2131755239;
        public static final int str_intensity = 2131755240;
        public static final int str_intensity_high = 2131755241;
        public static final int str_intensity_low = 2131755242;
        public static final int str_intensity_medium = 2131755243;
        public static final int str_language_chinese = 2131755244;
        public static final int str_language_chinese_tw = 2131755245;
        public static final int str_language_czech = 2131755246;
        public static final int str_language_english = 2131755247;
        public static final int str_language_french = 2131755248;
        public static final int str_language_german = 2131755249;
        public static final int str_language_italian = 2131755250;
        public static final int str_language_portuguese = 2131755251;
        public static final int str_language_spanish = 2131755252;
        public static final int str_light = 2131755253;
        public static final int str_manual = 2131755254;
        public static final int str_morning = 2131755255;
        public static final int str_msg_save_ok = 2131755256;
        public static final int str_msg_work_err = 2131755257;
        public static final int str_night = 2131755258;
        public static final int str_noon = 2131755259;
        public static final int str_only_once = 2131755260;
        public static final int str_pause = 2131755261;
        public static final int str_pregnancy = 2131755262;
        public static final int str_quick_start = 2131755263;
        public static final int str_reset_ok = 2131755264;
        public static final int str_run_light = 2131755265;
        public static final int str_run_tones = 2131755266;
        public static final int str_run_volume = 2131755267;
        public static final int str_save = 2131755268;
        public static final int str_select_mode_tag = 2131755269;
        public static final int str_sens = 2131755270;
        public static final int str_show_conrain = 2131755271;
        public static final int str_start = 2131755272;
        public static final int str_state_off = 2131755273;
        public static final int str_state_on = 2131755274;
        public static final int str_stop = 2131755275;
        public static final int str_system_tones = 2131755276;
        public static final int str_time = 2131755277;
        public static final int str_time_12H_disp = 2131755278;
        public static final int str_time_24H_disp = 2131755279;
        public static final int str_time_am = 2131755280;
        public static final int str_time_hours = 2131755281;
        public static final int str_time_minutes = 2131755282;
        public static final int str_time_pm = 2131755283;
        public static final int str_title_auto_timer1 = 2131755284;
        public static final int str_title_auto_timer2 = 2131755285;
        public static final int str_title_brightness = 2131755286;
        public static final int str_title_duration = 2131755287;
        public static final int str_title_intensity = 2131755288;
        public static final int str_title_minutes = 2131755289;
        public static final int str_title_mode = 2131755290;
        public static final int str_title_north = 2131755291;
        public static final int str_title_pole = 2131755292;
        public static final int str_title_program = 2131755293;
        public static final int str_title_remain_time = 2131755294;
        public static final int str_title_screen = 2131755295;
        public static final int str_title_select_app = 2131755296;
        public static final int str_title_select_mode = 2131755297;
        public static final int str_title_sleep = 2131755298;
        public static final int str_title_south = 2131755299;
        public static final int str_title_system = 2131755300;
        public static final int str_tones = 2131755301;
        public static final int str_volume = 2131755302;
        public static final int update_db_cancel_bnt = 2131755306;
        public static final int update_db_info = 2131755307;
        public static final int update_db_update_bnt = 2131755308;
        public static final int update_dg_init = 2131755309;
        public static final int update_dg_title = 2131755310;
        public static final int update_msg_err1 = 2131755311;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820553;
        public static final int Theme_IMRSNext = 2131821084;
        public static final int list_language_bnt = 2131821642;
        public static final int status_bar_font = 2131821643;
        public static final int title_one_level = 2131821644;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BrainColorPan_CPanTitle = 0;
        public static final int BrainColorPan_CpanColor = 1;
        public static final int BrainColorPan_CpanInfo = 2;
        public static final int mRippleView_cColor = 0;
        public static final int mRippleView_cDensity = 1;
        public static final int mRippleView_cIsAlpha = 2;
        public static final int mRippleView_cIsFill = 3;
        public static final int mRippleView_cSpeed = 4;
        public static final int[] BrainColorPan = {R.attr.CPanTitle, R.attr.CpanColor, R.attr.CpanInfo};
        public static final int[] mRippleView = {R.attr.cColor, R.attr.cDensity, R.attr.cIsAlpha, R.attr.cIsFill, R.attr.cSpeed};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}

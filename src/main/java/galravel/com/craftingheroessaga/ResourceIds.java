/*
 * Declares one table of named int constants, nested in Id, that other code reads as
 * ResourceIds.Id.NAME with no instance and no mutable state, since every field is static and
 * final. The 618 values are distinct and dense: they start at 2131230720 and rise by exactly one
 * per name, in the character-code order of the field names rather than the order in which the
 * lines appear. Each field is a constant variable, so Java copies its value into any class that
 * uses it at compile time, and a changed value only reaches callers that are recompiled.
 */
package galravel.com.craftingheroessaga;

/**
 * Final, so no subclass can be declared. It has no fields or methods of its own and serves only as
 * the outer name under which Id is reached. No object of it is ever needed to read a constant.
 */
public final class ResourceIds {

    /**
     * Static nested, so Id.ALT and its siblings resolve without any ResourceIds object. Every
     * field is a positive int and no two are equal. Any of them can therefore be a case label in a
     * switch over an int without two labels colliding, and an incoming int compared against this
     * table matches at most one name.
     */
    public static final class Id {

        /**
         * ALT holds the lowest value, 2131230720, and every other field equals that base plus the
         * position of its name in sorted order. Uppercase letters have smaller character codes
         * than lowercase ones. That is why the nine names that start with a capital, ALT through
         * ViewDrops, take the first nine values before any lowercase name.
         */
        public static final int ALT=2131230720;
        public static final int CTRL=2131230721;
        public static final int FUNCTION=2131230722;
        /**
         * LevelIndicator sits between FUNCTION and META even though it is mixed case. Sorting
         * compares one character at a time, and 'L' (76) falls between 'F' (70) and 'M' (77). The
         * case of later letters plays no part once the first letters differ.
         */
        public static final int LevelIndicator=2131230723;
        public static final int META=2131230724;
        public static final int SHIFT=2131230725;
        public static final int SYM=2131230726;
        /**
         * ViewAttributes and ViewDrops take 2131230727 and 2131230728, right after SYM, because
         * 'V' (86) follows 'S' (83). They are the last two capitalized names, so the lowercase run
         * starts at the next value.
         */
        public static final int ViewAttributes=2131230727;
        public static final int ViewDrops=2131230728;
        /**
         * Worked example of the base-plus-position rule: action0 is the tenth name, at position 9,
         * so its value is 2131230720 + 9 = 2131230729. It comes before action_bar because the
         * digit '0' (48) sorts below the underscore (95).
         */
        public static final int action0=2131230729;
        public static final int action_bar=2131230730;
        public static final int action_bar_activity_content=2131230731;
        public static final int action_bar_container=2131230732;
        public static final int action_bar_root=2131230733;
        public static final int action_bar_spinner=2131230734;
        public static final int action_bar_subtitle=2131230735;
        public static final int action_bar_title=2131230736;
        public static final int action_container=2131230737;
        public static final int action_context_bar=2131230738;
        public static final int action_divider=2131230739;
        public static final int action_image=2131230740;
        public static final int action_menu_divider=2131230741;
        public static final int action_menu_presenter=2131230742;
        public static final int action_mode_bar=2131230743;
        public static final int action_mode_bar_stub=2131230744;
        public static final int action_mode_close_button=2131230745;
        public static final int action_text=2131230746;
        /**
         * actions comes after the whole action_ run rather than before it. After the shared
         * letters, the underscore (95) sorts ahead of 's' (115). Its value, 2131230747, is one
         * more than action_text.
         */
        public static final int actions=2131230747;
        public static final int activity_chooser_view_content=2131230748;
        /**
         * adView precedes add because uppercase 'V' (86) is lower than lowercase 'd' (100). The
         * comparison stops at that third character, so the rest of each name has no effect on
         * their order or values.
         */
        public static final int adView=2131230749;
        public static final int add=2131230750;
        public static final int adjust_height=2131230751;
        public static final int adjust_width=2131230752;
        public static final int alertTitle=2131230753;
        public static final int all=2131230754;
        public static final int always=2131230755;
        public static final int async=2131230756;
        public static final int auto=2131230757;
        public static final int barrier=2131230758;
        public static final int beginning=2131230759;
        public static final int blocking=2131230760;
        public static final int bottom=2131230761;
        public static final int browser_actions_header_text=2131230762;
        public static final int browser_actions_menu_item_icon=2131230763;
        public static final int browser_actions_menu_item_text=2131230764;
        public static final int browser_actions_menu_items=2131230765;
        public static final int browser_actions_menu_view=2131230766;
        /**
         * bt1, bt2 and bt3 open this run with 2131230767 through 2131230769, because digits sort
         * before any letter, and btAccept follows at 2131230770. Names that share a prefix
         * therefore form one unbroken block of consecutive values, here from bt1 to btYes.
         */
        public static final int bt1=2131230767;
        public static final int bt2=2131230768;
        public static final int bt3=2131230769;
        public static final int btAccept=2131230770;
        public static final int btAcquire=2131230771;
        public static final int btAttack=2131230772;
        public static final int btAuction=2131230773;
        public static final int btBack=2131230774;
        public static final int btBuy=2131230775;
        public static final int btCancelJob=2131230776;
        public static final int btClose=2131230777;
        public static final int btContinue=2131230778;
        public static final int btCrafting=2131230779;
        public static final int btDismantle=2131230780;
        public static final int btDummy=2131230781;
        public static final int btGathering=2131230782;
        public static final int btGetRewards=2131230783;
        public static final int btGoToMerchant=2131230784;
        public static final int btGoogleSignIn=2131230785;
        public static final int btNext=2131230786;
        public static final int btNo=2131230787;
        public static final int btPlaceBait=2131230788;
        public static final int btPromote=2131230789;
        public static final int btSell=2131230790;
        public static final int btSendLetter=2131230791;
        public static final int btSkip=2131230792;
        public static final int btUnlock=2131230793;
        public static final int btWriteLetter=2131230794;
        public static final int btYes=2131230795;
        /**
         * buttonPanel lands after btYes because 'u' (117) is above 't' (116) at the second
         * character. So the bt block ends at 2131230795 and buttonPanel takes 2131230796.
         */
        public static final int buttonPanel=2131230796;
        public static final int cancel_action=2131230797;
        public static final int center=2131230798;
        public static final int center_horizontal=2131230799;
        public static final int center_vertical=2131230800;
        public static final int chains=2131230801;
        public static final int checkbox=2131230802;
        public static final int chronometer=2131230803;
        /**
         * clContent sits between chronometer and clip_horizontal. At the second character 'l'
         * sorts after 'h', and at the third the uppercase 'C' (67) sorts before 'i' (105).
         */
        public static final int clContent=2131230804;
        public static final int clip_horizontal=2131230805;
        public static final int clip_vertical=2131230806;
        public static final int collapseActionView=2131230807;
        public static final int container=2131230808;
        public static final int contentPanel=2131230809;
        public static final int coordinator=2131230810;
        public static final int custom=2131230811;
        public static final int customPanel=2131230812;
        public static final int dark=2131230813;
        public static final int decor_content_parent=2131230814;
        public static final int default_activity_button=2131230815;
        public static final int design_bottom_sheet=2131230816;
        public static final int design_menu_item_action_area=2131230817;
        public static final int design_menu_item_action_area_stub=2131230818;
        public static final int design_menu_item_text=2131230819;
        public static final int design_navigation_view=2131230820;
        public static final int dimensions=2131230821;
        public static final int direct=2131230822;
        public static final int disableHome=2131230823;
        public static final int edit_query=2131230824;
        public static final int end=2131230825;
        public static final int end_padder=2131230826;
        public static final int enterAlways=2131230827;
        public static final int enterAlwaysCollapsed=2131230828;
        public static final int equipment_listed_icon=2131230829;
        public static final int etAddressee=2131230830;
        public static final int etCharacterName=2131230831;
        public static final int etMessage=2131230832;
        public static final int etPrice=2131230833;
        public static final int etPriceUnit=2131230834;
        public static final int etText=2131230835;
        public static final int etWrite=2131230836;
        public static final int exitUntilCollapsed=2131230837;
        public static final int expand_activities_button=2131230838;
        public static final int expanded_menu=2131230839;
        public static final int fill=2131230840;
        public static final int fill_horizontal=2131230841;
        public static final int fill_vertical=2131230842;
        public static final int fixed=2131230843;
        /**
         * flApple through flPortrait fill 2131230844 to 2131230851, eight consecutive values.
         * forever follows at 2131230852 because 'o' sorts after 'l'.
         */
        public static final int flApple=2131230844;
        public static final int flBackground=2131230845;
        public static final int flBait=2131230846;
        public static final int flIcon=2131230847;
        public static final int flIconContainer=2131230848;
        public static final int flItemIcon=2131230849;
        public static final int flLeague=2131230850;
        public static final int flPortrait=2131230851;
        public static final int forever=2131230852;
        public static final int frameLayout=2131230853;
        public static final int ghost_view=2131230854;
        public static final int gone=2131230855;
        public static final int head=2131230856;
        public static final int home=2131230857;
        public static final int homeAsUp=2131230858;
        /**
         * The ib block runs from ibArmor at 2131230859 to ibWeapons at 2131230883, 25 names with
         * no value skipped between them.
         */
        public static final int ibArmor=2131230859;
        public static final int ibBlockList=2131230860;
        public static final int ibBottom=2131230861;
        public static final int ibEnemyList=2131230862;
        public static final int ibEquipment=2131230863;
        public static final int ibFollowingUpList=2131230864;
        public static final int ibGathering=2131230865;
        public static final int ibHuntingSpoils=2131230866;
        public static final int ibJewelry=2131230867;
        public static final int ibLastAuctions=2131230868;
        public static final int ibLeagues=2131230869;
        public static final int ibMaterials=2131230870;
        public static final int ibMiscellaneous=2131230871;
        public static final int ibMuteList=2131230872;
        public static final int ibMyAuctions=2131230873;
        public static final int ibMyCancelled=2131230874;
        public static final int ibMyPurchases=2131230875;
        public static final int ibMySales=2131230876;
        public static final int ibSearch=2131230877;
        public static final int ibSearchName=2131230878;
        public static final int ibSearchPoints=2131230879;
        public static final int ibTarget=2131230880;
        public static final int ibTickets=2131230881;
        public static final int ibTop=2131230882;
        public static final int ibWeapons=2131230883;
        public static final int icon=2131230884;
        public static final int icon_group=2131230885;
        public static final int icon_only=2131230886;
        public static final int ifRoom=2131230887;
        public static final int image=2131230888;
        public static final int info=2131230889;
        public static final int invisible=2131230890;
        public static final int italic=2131230891;
        public static final int item_touch_helper_previous_elevation=2131230892;
        /**
         * The iv block runs from ivActivityBackground at 2131230893 to ivVersionInfo at
         * 2131230982, ninety names and ninety consecutive values.
         */
        public static final int ivActivityBackground=2131230893;
        public static final int ivActivityIcon=2131230894;
        public static final int ivAdd=2131230895;
        public static final int ivAddEquipment=2131230896;
        public static final int ivAds=2131230897;
        public static final int ivAttack=2131230898;
        public static final int ivAttributeIcon=2131230899;
        public static final int ivAttributePower=2131230900;
        public static final int ivAuctionHouse=2131230901;
        public static final int ivBack=2131230902;
        public static final int ivBackground=2131230903;
        public static final int ivBackgroundCreature=2131230904;
        public static final int ivBait=2131230905;
        public static final int ivBgInfo=2131230906;
        public static final int ivBottom=2131230907;
        /**
         * ivCLoseDialog is placed before ivCharLevel. Both begin with "ivC", and at the fourth
         * character the uppercase 'L' (76) is lower than the lowercase 'h' (104). Identifiers are
         * case-sensitive, and Id declares no field spelled with a lowercase 'l' here, so a
         * reference must use this exact spelling.
         */
        public static final int ivCLoseDialog=2131230908;
        public static final int ivCharLevel=2131230909;
        public static final int ivCharacter=2131230910;
        public static final int ivCharacter1Portrait=2131230911;
        public static final int ivCharacter2Portrait=2131230912;
        public static final int ivCharacterClassImage=2131230913;
        public static final int ivCharacterSelection=2131230914;
        public static final int ivChest=2131230915;
        public static final int ivClan=2131230916;
        public static final int ivClassBackground=2131230917;
        public static final int ivClassImage=2131230918;
        public static final int ivCombatLog=2131230919;
        public static final int ivCompanyLogo=2131230920;
        public static final int ivConfig=2131230921;
        public static final int ivCreate=2131230922;
        public static final int ivCreatureIcon=2131230923;
        public static final int ivDialogFrame=2131230924;
        public static final int ivDirection=2131230925;
        public static final int ivDown=2131230926;
        public static final int ivDrop1=2131230927;
        public static final int ivDrop2=2131230928;
        public static final int ivDungeons=2131230929;
        public static final int ivEquipmentStatus=2131230930;
        public static final int ivExtra=2131230931;
        public static final int ivFrame=2131230932;
        public static final int ivFrame1=2131230933;
        public static final int ivFrame2=2131230934;
        public static final int ivFramePortrait=2131230935;
        public static final int ivGenderSwitcher=2131230936;
        public static final int ivGoldIcon=2131230937;
        public static final int ivHelp=2131230938;
        public static final int ivHelpEquipables=2131230939;
        public static final int ivHunting=2131230940;
        public static final int ivIcon=2131230941;
        public static final int ivIconFrame=2131230942;
        public static final int ivIconGold=2131230943;
        public static final int ivIconLeagueLeft=2131230944;
        public static final int ivIconLeagueRight=2131230945;
        public static final int ivJobBackground=2131230946;
        public static final int ivJobBoard=2131230947;
        public static final int ivJobStatus=2131230948;
        public static final int ivLeague=2131230949;
        public static final int ivLeagueIcon=2131230950;
        public static final int ivLetter=2131230951;
        public static final int ivLevel=2131230952;
        public static final int ivLogOut=2131230953;
        public static final int ivLowDurability=2131230954;
        public static final int ivMail=2131230955;
        public static final int ivMerchant=2131230956;
        public static final int ivMissions=2131230957;
        public static final int ivMore=2131230958;
        public static final int ivNewLogs=2131230959;
        public static final int ivNewMails=2131230960;
        public static final int ivNewMessages=2131230961;
        public static final int ivNext=2131230962;
        public static final int ivOnline=2131230963;
        public static final int ivOptions=2131230964;
        public static final int ivOptions2=2131230965;
        public static final int ivPVP=2131230966;
        public static final int ivPortrait=2131230967;
        public static final int ivPrevious=2131230968;
        public static final int ivProfessionIcon=2131230969;
        public static final int ivProfessions=2131230970;
        public static final int ivQtyOwnedIcon=2131230971;
        public static final int ivScreenBackground=2131230972;
        public static final int ivSelect=2131230973;
        public static final int ivSend=2131230974;
        public static final int ivSocial=2131230975;
        public static final int ivSubtract=2131230976;
        public static final int ivTavern=2131230977;
        public static final int ivTicket=2131230978;
        public static final int ivTitle=2131230979;
        public static final int ivTop=2131230980;
        public static final int ivUp=2131230981;
        public static final int ivVersionInfo=2131230982;
        public static final int largeLabel=2131230983;
        public static final int left=2131230984;
        public static final int light=2131230985;
        /**
         * line1 and line3 hold 2131230986 and 2131230987, adjacent values. The digit inside a name
         * has no bearing on the number it gets, and no value is left unused between them.
         */
        public static final int line1=2131230986;
        public static final int line3=2131230987;
        /**
         * listMode precedes list_item because at the fifth character 'M' (77) is below '_' (95).
         */
        public static final int listMode=2131230988;
        public static final int list_item=2131230989;
        /**
         * The ll block runs from llAttributesPower at 2131230990 to llZoneList at 2131231052,
         * sixty-three names in a row.
         */
        public static final int llAttributesPower=2131230990;
        public static final int llAuctionHouseScreen=2131230991;
        public static final int llAuctions=2131230992;
        public static final int llBaitCost=2131230993;
        public static final int llBaseView=2131230994;
        public static final int llBlockList=2131230995;
        public static final int llButtons=2131230996;
        public static final int llCharInfo=2131230997;
        public static final int llCharacterScreen=2131230998;
        public static final int llCharacteristics=2131230999;
        public static final int llChestScreen=2131231000;
        public static final int llClanScreen=2131231001;
        public static final int llCombatLogScreen=2131231002;
        public static final int llContainer=2131231003;
        public static final int llContent=2131231004;
        public static final int llConversations=2131231005;
        public static final int llCost=2131231006;
        public static final int llCreatureContainer=2131231007;
        public static final int llDrops=2131231008;
        public static final int llDungeonsScreen=2131231009;
        public static final int llEditRemark=2131231010;
        public static final int llEnemyList=2131231011;
        public static final int llEquipablesContainer=2131231012;
        public static final int llEquippedItems=2131231013;
        public static final int llExperienceTotal=2131231014;
        public static final int llFollowingUpList=2131231015;
        public static final int llHands=2131231016;
        public static final int llHuntingScreen=2131231017;
        public static final int llInfo=2131231018;
        public static final int llItemsContainer=2131231019;
        public static final int llItemsLeft=2131231020;
        public static final int llItemsRight=2131231021;
        public static final int llJobBoardScreen=2131231022;
        public static final int llJobsContainer=2131231023;
        public static final int llLeader=2131231024;
        public static final int llLeagueTitle=2131231025;
        public static final int llList=2131231026;
        public static final int llLogList=2131231027;
        public static final int llMailScreen=2131231028;
        public static final int llMerchantScreen=2131231029;
        public static final int llMessages=2131231030;
        public static final int llMissionsScreen=2131231031;
        public static final int llMute=2131231032;
        public static final int llMuteList=2131231033;
        public static final int llPVPScreen=2131231034;
        public static final int llPendingJob=2131231035;
        public static final int llPlayersList=2131231036;
        public static final int llProfessionList=2131231037;
        public static final int llProfessionsScreen=2131231038;
        public static final int llProgression=2131231039;
        public static final int llRemoveFromList=2131231040;
        public static final int llRequiredMaterials=2131231041;
        public static final int llReward=2131231042;
        public static final int llRewardsIcons=2131231043;
        public static final int llSendMessage=2131231044;
        public static final int llSidebar=2131231045;
        public static final int llSocialScreen=2131231046;
        public static final int llTavernScreen=2131231047;
        public static final int llTitle=2131231048;
        public static final int llTurnLog=2131231049;
        public static final int llValue=2131231050;
        public static final int llViewCharacter=2131231051;
        public static final int llZoneList=2131231052;
        public static final int masked=2131231053;
        public static final int media_actions=2131231054;
        public static final int message=2131231055;
        public static final int middle=2131231056;
        public static final int mini=2131231057;
        public static final int multiply=2131231058;
        public static final int navigation_header_container=2131231059;
        public static final int never=2131231060;
        public static final int none=2131231061;
        public static final int normal=2131231062;
        public static final int notification_background=2131231063;
        public static final int notification_main_column=2131231064;
        public static final int notification_main_column_container=2131231065;
        public static final int packed=2131231066;
        public static final int parallax=2131231067;
        public static final int parent=2131231068;
        public static final int parentPanel=2131231069;
        public static final int parent_matrix=2131231070;
        /**
         * pbCharExperience precedes pbCharacter1HP. After the shared "pbChar", the uppercase 'E'
         * (69) sorts before the lowercase 'a' (97).
         */
        public static final int pbCharExperience=2131231071;
        public static final int pbCharacter1HP=2131231072;
        public static final int pbCharacter1MP=2131231073;
        public static final int pbCharacter2HP=2131231074;
        public static final int pbCharacter2MP=2131231075;
        public static final int pbCrafting=2131231076;
        public static final int pbEnergy=2131231077;
        public static final int pbExperience=2131231078;
        public static final int pbGathering=2131231079;
        public static final int pbLoading=2131231080;
        public static final int pbProgression=2131231081;
        public static final int percent=2131231082;
        public static final int pin=2131231083;
        public static final int progress_circular=2131231084;
        public static final int progress_horizontal=2131231085;
        public static final int radio=2131231086;
        public static final int right=2131231087;
        public static final int right_icon=2131231088;
        public static final int right_side=2131231089;
        public static final int rlEnergy=2131231090;
        public static final int rlIconInfo=2131231091;
        public static final int rlInfo=2131231092;
        public static final int rlInfoContent=2131231093;
        public static final int rlPlayersList=2131231094;
        public static final int rlRaceSwitcher=2131231095;
        public static final int rlZonePanel=2131231096;
        public static final int save_image_matrix=2131231097;
        public static final int save_non_transition_alpha=2131231098;
        public static final int save_scale_type=2131231099;
        public static final int sbSelectQty=2131231100;
        public static final int screen=2131231101;
        public static final int scroll=2131231102;
        public static final int scrollIndicatorDown=2131231103;
        public static final int scrollIndicatorUp=2131231104;
        public static final int scrollView=2131231105;
        public static final int scrollable=2131231106;
        public static final int search_badge=2131231107;
        public static final int search_bar=2131231108;
        public static final int search_button=2131231109;
        public static final int search_close_btn=2131231110;
        public static final int search_edit_frame=2131231111;
        public static final int search_go_btn=2131231112;
        public static final int search_mag_icon=2131231113;
        public static final int search_plate=2131231114;
        public static final int search_src_text=2131231115;
        public static final int search_voice_btn=2131231116;
        public static final int select_dialog_listview=2131231117;
        public static final int shortcut=2131231118;
        public static final int showCustom=2131231119;
        public static final int showHome=2131231120;
        public static final int showTitle=2131231121;
        /**
         * The slot_ names are not declared in value order. Sorted by name they run boots,
         * bracelet, gloves, helmet, mainhand, necklace, offhand, pants, ring, shirtfront. So
         * slot_boots gets 2131231122 and slot_helmet 2131231125, even though slot_helmet is
         * declared first. Reading these lines top to bottom does not give ascending values, yet
         * across the block the ten values remain dense and unique.
         */
        public static final int slot_helmet=2131231125;
        public static final int slot_bracelet=2131231123;
        public static final int slot_gloves=2131231124;
        public static final int slot_mainhand=2131231126;
        public static final int slot_necklace=2131231127;
        public static final int slot_offhand=2131231128;
        public static final int slot_pants=2131231129;
        public static final int slot_ring=2131231130;
        public static final int slot_shirtfront=2131231131;
        /**
         * slot_boots is declared last in its block but holds the lowest value there, 2131231122,
         * exactly one above showTitle at 2131231121. smallLabel continues at 2131231132, one above
         * slot_shirtfront.
         */
        public static final int slot_boots=2131231122;
        public static final int smallLabel=2131231132;
        public static final int snackbar_action=2131231133;
        public static final int snackbar_text=2131231134;
        public static final int snap=2131231135;
        public static final int spacer=2131231136;
        public static final int split_action_bar=2131231137;
        public static final int spread=2131231138;
        public static final int spread_inside=2131231139;
        public static final int src_atop=2131231140;
        public static final int src_in=2131231141;
        public static final int src_over=2131231142;
        public static final int standard=2131231143;
        public static final int start=2131231144;
        public static final int status_bar_latest_event_content=2131231145;
        public static final int submenuarrow=2131231146;
        public static final int submit_area=2131231147;
        /**
         * The sv block spans 2131231148 to 2131231157, ten names.
         */
        public static final int svAttributes=2131231148;
        public static final int svAuctions=2131231149;
        public static final int svCombatResult=2131231150;
        public static final int svContentHolder=2131231151;
        public static final int svConversations=2131231152;
        public static final int svJobBoard=2131231153;
        public static final int svLogList=2131231154;
        public static final int svMessages=2131231155;
        public static final int svPlayersList=2131231156;
        public static final int svProfessions=2131231157;
        public static final int tabMode=2131231158;
        public static final int tag_transition_group=2131231159;
        /**
         * text precedes text2 because a name that is a prefix of another sorts first. text2 then
         * precedes textSpacerNoButtons because '2' (50) is below 'S' (83).
         */
        public static final int text=2131231160;
        public static final int text2=2131231161;
        public static final int textSpacerNoButtons=2131231162;
        public static final int textSpacerNoTitle=2131231163;
        /**
         * text_input_password_toggle falls between textSpacerNoTitle and textinput_counter because
         * at the fifth character 'S' (83) < '_' (95) < 'i' (105).
         */
        public static final int text_input_password_toggle=2131231164;
        public static final int textinput_counter=2131231165;
        public static final int textinput_error=2131231166;
        public static final int time=2131231167;
        /**
         * title, titleDividerNoCustom and title_template follow the same rule: first the bare
         * prefix, then the uppercase 'D' (68), then the underscore (95).
         */
        public static final int title=2131231168;
        public static final int titleDividerNoCustom=2131231169;
        public static final int title_template=2131231170;
        /**
         * tlAttributes follows title_template because at the second character 'i' (105) is below
         * 'l' (108).
         */
        public static final int tlAttributes=2131231171;
        public static final int tlAttributesValues=2131231172;
        public static final int top=2131231173;
        public static final int topPanel=2131231174;
        public static final int touch_outside=2131231175;
        public static final int trAttributes=2131231176;
        /**
         * transition_current_scene follows trAttributes because at the third character uppercase
         * 'A' (65) sorts below lowercase 'a' (97). The five transition_ names take 2131231177 to
         * 2131231181.
         */
        public static final int transition_current_scene=2131231177;
        public static final int transition_layout_save=2131231178;
        public static final int transition_position=2131231179;
        public static final int transition_scene_layoutid_cache=2131231180;
        public static final int transition_transform=2131231181;
        /**
         * The tv block runs from tvActivityDescription at 2131231182 to tvZoneName at 2131231327.
         * At 146 names, it is the largest run sharing one prefix in this table.
         */
        public static final int tvActivityDescription=2131231182;
        public static final int tvActivityName=2131231183;
        public static final int tvAdditionalInfo=2131231184;
        public static final int tvAttributeName=2131231185;
        public static final int tvAttributeValue=2131231186;
        public static final int tvAttributeValueBase=2131231187;
        public static final int tvAttributeValueDif=2131231188;
        public static final int tvAttributeValueEquip=2131231189;
        public static final int tvAttributeValueTotal=2131231190;
        public static final int tvBadConnection=2131231191;
        public static final int tvBait=2131231192;
        public static final int tvBaitCost=2131231193;
        public static final int tvBaitName=2131231194;
        public static final int tvBaitOwned=2131231195;
        public static final int tvBlockList=2131231196;
        public static final int tvCharExperience=2131231197;
        public static final int tvCharGold=2131231198;
        public static final int tvCharInfo=2131231199;
        public static final int tvCharLevel=2131231200;
        public static final int tvCharName=2131231201;
        /**
         * The tvCharacter1 names all come before the tvCharacter2 names because '1' sorts below
         * '2'. Within each group, HPRemaining precedes HPTotal since 'R' (82) < 'T' (84). After
         * those come Level, MP and Name, in the order 'H' < 'L' < 'M' < 'N'.
         */
        public static final int tvCharacter1HPRemaining=2131231202;
        public static final int tvCharacter1HPTotal=2131231203;
        public static final int tvCharacter1Level=2131231204;
        public static final int tvCharacter1MPRemaining=2131231205;
        public static final int tvCharacter1MPTotal=2131231206;
        public static final int tvCharacter1Name=2131231207;
        public static final int tvCharacter2HPRemaining=2131231208;
        public static final int tvCharacter2HPTotal=2131231209;
        public static final int tvCharacter2Level=2131231210;
        public static final int tvCharacter2MPRemaining=2131231211;
        public static final int tvCharacter2MPTotal=2131231212;
        public static final int tvCharacter2Name=2131231213;
        /**
         * tvCharacterName comes after tvCharacter2Name because the digit '2' (50) sorts below 'N'
         * (78).
         */
        public static final int tvCharacterName=2131231214;
        public static final int tvClassDescription=2131231215;
        public static final int tvClassName=2131231216;
        public static final int tvClickInfo=2131231217;
        public static final int tvCombatLine=2131231218;
        public static final int tvConfirmationMessage=2131231219;
        public static final int tvCongratulations=2131231220;
        public static final int tvCost=2131231221;
        public static final int tvCostValue=2131231222;
        public static final int tvCraftedBy=2131231223;
        public static final int tvCraftingProgress=2131231224;
        public static final int tvCreatureLevel=2131231225;
        public static final int tvCreatureName=2131231226;
        public static final int tvDate=2131231227;
        public static final int tvDescription=2131231228;
        public static final int tvEllipsis=2131231229;
        public static final int tvEmpty=2131231230;
        public static final int tvEmptyLeague=2131231231;
        public static final int tvEnemyList=2131231232;
        public static final int tvEquipableInfo=2131231233;
        public static final int tvEquipmentName=2131231234;
        public static final int tvExperience=2131231235;
        public static final int tvExperiencePercentage=2131231236;
        public static final int tvExperienceTotal=2131231237;
        public static final int tvFirst=2131231238;
        public static final int tvFollowingUpList=2131231239;
        public static final int tvGatheringProgress=2131231240;
        public static final int tvGold=2131231241;
        public static final int tvGoldCost=2131231242;
        public static final int tvGoldOwned=2131231243;
        public static final int tvGoldQty=2131231244;
        public static final int tvGroupQty=2131231245;
        public static final int tvHands=2131231246;
        public static final int tvHeShe=2131231247;
        public static final int tvInfo=2131231248;
        public static final int tvInfoCharacter=2131231249;
        public static final int tvItemInfo=2131231250;
        public static final int tvItemName=2131231251;
        public static final int tvJobDescription=2131231252;
        public static final int tvJobDuration=2131231253;
        public static final int tvJobName=2131231254;
        public static final int tvJobProgress=2131231255;
        public static final int tvJobRewards=2131231256;
        public static final int tvLeague=2131231257;
        public static final int tvLeagueName=2131231258;
        public static final int tvLevel=2131231259;
        public static final int tvLevelRequirements=2131231260;
        public static final int tvLevelSelected=2131231261;
        public static final int tvLoading=2131231262;
        public static final int tvLoadingMessage=2131231263;
        public static final int tvLowDurability=2131231264;
        public static final int tvMaxPoints=2131231265;
        public static final int tvMessage=2131231266;
        public static final int tvMessagePreview=2131231267;
        public static final int tvMinPoints=2131231268;
        public static final int tvMuteList=2131231269;
        public static final int tvName=2131231270;
        public static final int tvNextRank=2131231271;
        public static final int tvNodeQty=2131231272;
        public static final int tvNotYetLearned=2131231273;
        public static final int tvOption=2131231274;
        public static final int tvOverboughtTax=2131231275;
        public static final int tvPVPPoints=2131231276;
        public static final int tvPointsQty=2131231277;
        public static final int tvPriceEach=2131231278;
        public static final int tvPriceTotal=2131231279;
        public static final int tvPriceUnit=2131231280;
        public static final int tvProfessionDescription=2131231281;
        public static final int tvProfessionName=2131231282;
        public static final int tvProfessionRank=2131231283;
        public static final int tvProgression=2131231284;
        public static final int tvPromotion=2131231285;
        public static final int tvQtyAvailable=2131231286;
        public static final int tvQtyList=2131231287;
        public static final int tvQtyOwned=2131231288;
        public static final int tvQtyPlayers=2131231289;
        public static final int tvQtyPlayersAddedYou=2131231290;
        public static final int tvQtyRequired=2131231291;
        public static final int tvRaceClass=2131231292;
        public static final int tvRaceClassSelected=2131231293;
        public static final int tvRaceName=2131231294;
        public static final int tvRaceSelected=2131231295;
        public static final int tvRemark=2131231296;
        public static final int tvRequirements=2131231297;
        public static final int tvResult=2131231298;
        public static final int tvReward=2131231299;
        public static final int tvRewardInfo=2131231300;
        public static final int tvRoomDescription=2131231301;
        public static final int tvRoomTitle=2131231302;
        public static final int tvSectionSelected=2131231303;
        public static final int tvSellQty=2131231304;
        public static final int tvSellValue=2131231305;
        public static final int tvSellValueText=2131231306;
        public static final int tvSeller=2131231307;
        public static final int tvSellerMessage=2131231308;
        public static final int tvSlash=2131231309;
        public static final int tvStatusBar=2131231310;
        public static final int tvSubtext=2131231311;
        public static final int tvSubtitle=2131231312;
        public static final int tvSubtype=2131231313;
        public static final int tvSubtypeTitle=2131231314;
        public static final int tvTaxValue=2131231315;
        public static final int tvTicketCost=2131231316;
        public static final int tvTicketsOwned=2131231317;
        public static final int tvTime=2131231318;
        public static final int tvTimesKilled=2131231319;
        public static final int tvTimesUsed=2131231320;
        public static final int tvTitle=2131231321;
        public static final int tvValue=2131231322;
        public static final int tvVersionCode=2131231323;
        public static final int tvVersionDescription=2131231324;
        public static final int tvWarning=2131231325;
        public static final int tvWorkingStatus=2131231326;
        public static final int tvZoneName=2131231327;
        /**
         * uniform starts the final stretch at 2131231328, ten names running to the end of the
         * table.
         */
        public static final int uniform=2131231328;
        public static final int up=2131231329;
        public static final int useLogo=2131231330;
        public static final int vgParent=2131231331;
        public static final int view_offset_helper=2131231332;
        public static final int visible=2131231333;
        public static final int wide=2131231334;
        public static final int withText=2131231335;
        public static final int wrap=2131231336;
        /**
         * wrap_content holds 2131231337, the highest value here and 617 above ALT. It sorts after
         * wrap because the shorter name is its prefix. An int above this value, or below
         * 2131230720, matches no field in Id.
         */
        public static final int wrap_content=2131231337;
    }
}

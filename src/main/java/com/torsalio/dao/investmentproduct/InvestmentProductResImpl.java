/*
 * Supplies the drawable resource ids and parsed color ints that style an investment product
 * screen, chosen from one of five product types. A caller constructs the object and then calls
 * setProduct_type. That call records the type and runs exactly one private builder. The builder
 * overwrites the same fourteen inherited styling fields and replaces the nested core-service,
 * suitable-people, grade and special-service objects with newly built ones. Besides those
 * inherited fields, the builders share only the static default text color.
 */
package com.torsalio.dao.investmentproduct;

import android.graphics.Color;

import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete resource set. The product-specific values live in the private builders below, while
 * every field they assign without declaring comes from InvestmentProductRes.
 */
@SuppressWarnings("javadoc")
public class InvestmentProductResImpl extends InvestmentProductRes {
	/**
	 * Parsed once when the class loads and shared by all instances, so a malformed literal here
	 * would fail class initialization rather than a single call. Color.parseColor turns a
	 * six-digit hex string into a fully opaque ARGB int, so this holds 0xFF4D4D4D, the same int
	 * the literal "#4d4d4d" gives wherever a builder parses it directly.
	 */
	private static int defaultTextColor = Color.parseColor("#4d4d4d");
	/**
	 * The five product styles that setProduct_type can select. A constant added here without its
	 * own case in the switch falls to the default branch and gets the professional styling.
	 */
	public static enum LINK_PRODUCT_TYPE {
		PROFESSIONAL, VIP, ORGANIZATION, CUSTOM, VIP_ORGANIZATION
	}

	/**
	 * Holds the type last passed to setProduct_type. Writing this public field directly changes
	 * nothing else, because the resource fields are refreshed only through the setter.
	 */
	public LINK_PRODUCT_TYPE product_type;

	/**
	 * Sets no styling of its own. Callers have to follow with setProduct_type before reading the
	 * resource fields; otherwise they see only what the superclass constructor left there.
	 */
	public InvestmentProductResImpl() {
		super();
	}

	/**
	 * Stores the type first and then dispatches. With a null argument the field is therefore set
	 * to null before the switch on it throws NullPointerException, and no resource field changes.
	 * Because every builder assigns the same fourteen fields, a second call with another type
	 * leaves nothing from the first behind. For example, VIP followed by ORGANIZATION ends with
	 * organ_head_view_2 in bgHeadView and organ_btn_buy_2 in bgBuyLinear.
	 */
	public void setProduct_type(LINK_PRODUCT_TYPE product_type) {
		this.product_type = product_type;
		switch (product_type) {
		case PROFESSIONAL:
			setProfessionalRes();
			break;
		case VIP:
			setVipRes();
			break;
		case ORGANIZATION:
			setOrganizationRes();
			break;
		case CUSTOM:
			setCustomRes();
			break;
		case VIP_ORGANIZATION:
			setVipOrganizationRes();
			break;
		// Unreachable with the current five constants. Only a constant without its own case lands
		// here, and it then receives the complete professional resource set rather than none.
		default:
			setProfessionalRes();
			break;
		}
	}

	/**
	 * 机构和vip资源整合;
	 */
	private void setVipOrganizationRes() {
		// Combines pieces of other styles. The suitable-people icon and grade match
		// setOrganizationRes, and the three special-service entries match setProfessionalRes. The
		// head view, subtitle, dashed line, core icons and buy button drawables are its own.
		bgHeadView = R.drawable.ov_head_view_2;
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse. A
		// mistyped literal in any builder therefore surfaces when setProduct_type runs, after the
		// fields above it have already been overwritten.
		textColorInvestmentName = Color.parseColor("#ff8416");
		textColorInvestmentDescription = Color.parseColor("#808080");

		bgSubTitle = R.drawable.bg_professional_investment_grandul_red;
		textColorSubTitle = Color.parseColor("#ffffff");

		// Each builder creates a new container and list instead of editing the previous ones. A
		// caller still holding the old mCoreServiceContentRes keeps the old values, and only a
		// fresh read of the field sees the new ones.
		CoreServiceContentRes coreServiceContentRes = new InvestmentProductRes.CoreServiceContentRes();
		// The dashed-line drawable is stored once on the container rather than on each entry,
		// unlike the special-service entries further down, each of which carries its own.
		coreServiceContentRes.dashLineColor = R.drawable.bg_dash_line_red;
		// Entries are appended in order, so index 0 is coreServiceRes1 and index 2 is
		// coreServiceRes3. All three share the title color #4d4d4d and the description color
		// #808080, and only the icon differs.
		List<CoreServiceRes> coreServiceResList = new ArrayList<InvestmentProductRes.CoreServiceRes>();
		CoreServiceRes coreServiceRes1 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes1.iconRes = R.drawable.ov_core_1_2;
		coreServiceRes1.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes1.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes1);
		CoreServiceRes coreServiceRes2 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes2.iconRes = R.drawable.ov_core_2_2;
		coreServiceRes2.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes2.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes2);
		CoreServiceRes coreServiceRes3 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes3.iconRes = R.drawable.ov_core_3_2;
		coreServiceRes3.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes3.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes3);
		coreServiceContentRes.mCoreServiceResList = coreServiceResList;
		mCoreServiceContentRes = coreServiceContentRes;

		SuitPeopleRes suitPeopleRes = new InvestmentProductRes.SuitPeopleRes();
		suitPeopleRes.iconRes = R.drawable.organ_suit_people_2;
		suitPeopleRes.textColorDescription = Color.parseColor("#4d4d4d");
		mSuitPeopleRes = suitPeopleRes;

		GradeRes gradeRes = new InvestmentProductRes.GradeRes();
		gradeRes.iconGradeRes = R.drawable.grade;
		gradeRes.textColorDescription = Color.parseColor("#4d4d4d");
		mGradeRes = gradeRes;

		SpecialServiceContentRes specialServiceContentRes = new InvestmentProductRes.SpecialServiceContentRes();
		// Three entries, each with its own dash drawable, dot color and title color. The
		// description color is #808080 in every one, and the list order is insertion order.
		List<SpecialServiceRes> specialServiceResList = new ArrayList<InvestmentProductRes.SpecialServiceRes>();
		SpecialServiceRes specialServiceRes1 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes1.dashLineColor = R.drawable.dish_stock_blue;
		specialServiceRes1.colorDot = Color.parseColor("#f7b722");
		specialServiceRes1.textColorTitle = Color.parseColor("#2d84d4");
		specialServiceRes1.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes1);
		SpecialServiceRes specialServiceRes2 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes2.dashLineColor = R.drawable.dish_stock_orange;
		specialServiceRes2.colorDot = Color.parseColor("#f04141");
		specialServiceRes2.textColorTitle = Color.parseColor("#ba8135");
		specialServiceRes2.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes2);
		SpecialServiceRes specialServiceRes3 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes3.dashLineColor = R.drawable.dish_stock_black;
		specialServiceRes3.colorDot = Color.parseColor("#f7b722");
		specialServiceRes3.textColorTitle = Color.parseColor("#34374e");
		specialServiceRes3.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes3);
		specialServiceContentRes.mSpecialServiceRes = specialServiceResList;
		mSpecialServiceContentRes = specialServiceContentRes;
		
		// Here the intro text takes the shared default color while the underline takes the orange
		// name color. In each of the other four builders the intro text and underline get one
		// common value.
		textColorIntroduces = defaultTextColor;
		underLineColor = Color.parseColor("#ff8416");
		
		bgRadioButton = R.drawable.professional_investment_rb_btn;
		// This is a color resource id from R.color, not a parsed ARGB int like the other textColor
		// fields, so it has to be looked up before it can be used as a color. Every builder
		// assigns this same radio-button pair.
		textColorRadioButton = R.color.professional_investment_rb_text;
		
		// The buy-area background is the last field written. Each builder uses a different
		// drawable here.
		bgBuyLinear = R.drawable.ov_btn_buy_2;
	}


	/**
	 * 专业投资有关产品相关资源图片及颜色
	 */
	private void setProfessionalRes() {
		// The special-service entries below carry exactly the values that setVipOrganizationRes
		// and setCustomRes use. The suitable-people and grade description colors come from
		// defaultTextColor.
		bgHeadView = R.drawable.bg_headview_professional_investment;
		textColorInvestmentName = Color.parseColor("#0788eb");
		textColorInvestmentDescription = Color.parseColor("#808080");

		bgSubTitle = R.drawable.bg_professional_investment_little_title_text;
		textColorSubTitle = Color.parseColor("#ffffff");
		
		CoreServiceContentRes coreServiceContentRes = new InvestmentProductRes.CoreServiceContentRes();
		// Plain bg_dash_line, while the other builders use a color-suffixed variant of it.
		coreServiceContentRes.dashLineColor = R.drawable.bg_dash_line;
		List<CoreServiceRes> coreServiceResList = new ArrayList<InvestmentProductRes.CoreServiceRes>();
		CoreServiceRes coreServiceRes1 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes1.iconRes = R.drawable.stock_pool;
		coreServiceRes1.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes1.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes1);
		CoreServiceRes coreServiceRes2 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes2.iconRes = R.drawable.strategy;
		coreServiceRes2.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes2.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes2);
		CoreServiceRes coreServiceRes3 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes3.iconRes = R.drawable.professional_core_3_2;
		coreServiceRes3.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes3.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes3);
		coreServiceContentRes.mCoreServiceResList = coreServiceResList;
		mCoreServiceContentRes = coreServiceContentRes;
		
		SuitPeopleRes suitPeopleRes = new InvestmentProductRes.SuitPeopleRes();
		suitPeopleRes.iconRes = R.drawable.all_people;
		// Same int as parsing "#4d4d4d" directly, so mixing the two forms across builders changes
		// nothing visible.
		suitPeopleRes.textColorDescription = defaultTextColor;
		mSuitPeopleRes = suitPeopleRes;
		
		GradeRes gradeRes = new InvestmentProductRes.GradeRes();
		gradeRes.iconGradeRes = R.drawable.grade;
		gradeRes.textColorDescription = defaultTextColor;
		mGradeRes = gradeRes;
		
		SpecialServiceContentRes specialServiceContentRes = new InvestmentProductRes.SpecialServiceContentRes();
		List<SpecialServiceRes> specialServiceResList = new ArrayList<InvestmentProductRes.SpecialServiceRes>();
		SpecialServiceRes specialServiceRes1 = new InvestmentProductRes.SpecialServiceRes();
		// Dot colors here are #f7b722, as in the custom and VIP organization builders. The VIP and
		// organization builders use #f5b722 instead.
		specialServiceRes1.dashLineColor = R.drawable.dish_stock_blue;
		specialServiceRes1.colorDot = Color.parseColor("#f7b722");
		specialServiceRes1.textColorTitle = Color.parseColor("#2d84d4");
		specialServiceRes1.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes1);
		SpecialServiceRes specialServiceRes2 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes2.dashLineColor = R.drawable.dish_stock_orange;
		specialServiceRes2.colorDot = Color.parseColor("#f04141");
		specialServiceRes2.textColorTitle = Color.parseColor("#ba8135");
		specialServiceRes2.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes2);
		SpecialServiceRes specialServiceRes3 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes3.dashLineColor = R.drawable.dish_stock_black;
		specialServiceRes3.colorDot = Color.parseColor("#f7b722");
		specialServiceRes3.textColorTitle = Color.parseColor("#34374e");
		specialServiceRes3.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes3);
		specialServiceContentRes.mSpecialServiceRes = specialServiceResList;
		mSpecialServiceContentRes = specialServiceContentRes;
		
		// The intro text and underline share #1b6fbf, which differs from the #0788eb
		// investment-name color. In the VIP, organization and custom builders the name, intro and
		// underline all use one value.
		textColorIntroduces = Color.parseColor("#1b6fbf");
		underLineColor = Color.parseColor("#1b6fbf");
		
		bgRadioButton = R.drawable.professional_investment_rb_btn;
		textColorRadioButton = R.color.professional_investment_rb_text;
		
		bgBuyLinear = R.drawable.bg_profession_investment_buy;
	}

	/**
	 * VIP有关产品相关资源图片及颜色
	 */
	private void setVipRes() {
		// The only builder whose grade icon is vip_grade_2 instead of the shared grade drawable,
		// and whose first special-service entry uses dish_stock_blue_dark.
		bgHeadView = R.drawable.vip_head_view_2;
		textColorInvestmentName = Color.parseColor("#6830ac");
		// Description text is #999999 here and in setOrganizationRes, while the other three
		// builders use #808080.
		textColorInvestmentDescription = Color.parseColor("#999999");
		
		bgSubTitle = R.drawable.bg_professional_investment_grandul_purple;
		textColorSubTitle = Color.parseColor("#ffffff");

		CoreServiceContentRes coreServiceContentRes = new InvestmentProductRes.CoreServiceContentRes();
		coreServiceContentRes.dashLineColor = R.drawable.bg_dash_line_purple;
		List<CoreServiceRes> coreServiceResList = new ArrayList<InvestmentProductRes.CoreServiceRes>();
		CoreServiceRes coreServiceRes1 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes1.iconRes = R.drawable.vip_core_1_2;
		coreServiceRes1.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes1.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes1);
		CoreServiceRes coreServiceRes2 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes2.iconRes = R.drawable.vip_core_2_2;
		coreServiceRes2.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes2.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes2);
		CoreServiceRes coreServiceRes3 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes3.iconRes = R.drawable.vip_core_3_2;
		coreServiceRes3.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes3.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes3);
		coreServiceContentRes.mCoreServiceResList = coreServiceResList;
		mCoreServiceContentRes = coreServiceContentRes;

		SuitPeopleRes suitPeopleRes = new InvestmentProductRes.SuitPeopleRes();
		suitPeopleRes.iconRes = R.drawable.vip_suit_people_2;
		suitPeopleRes.textColorDescription = defaultTextColor;
		mSuitPeopleRes = suitPeopleRes;

		GradeRes gradeRes = new InvestmentProductRes.GradeRes();
		gradeRes.iconGradeRes = R.drawable.vip_grade_2;
		gradeRes.textColorDescription = Color.parseColor("#4d4d4d");
		mGradeRes = gradeRes;

		SpecialServiceContentRes specialServiceContentRes = new InvestmentProductRes.SpecialServiceContentRes();
		List<SpecialServiceRes> specialServiceResList = new ArrayList<InvestmentProductRes.SpecialServiceRes>();
		SpecialServiceRes specialServiceRes1 = new InvestmentProductRes.SpecialServiceRes();
		// This first entry's title #247fd5 and dash drawable differ from the other builders. The
		// second entry matches the professional one exactly.
		specialServiceRes1.dashLineColor = R.drawable.dish_stock_blue_dark;
		specialServiceRes1.colorDot = Color.parseColor("#f5b722");
		specialServiceRes1.textColorTitle = Color.parseColor("#247fd5");
		specialServiceRes1.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes1);
		SpecialServiceRes specialServiceRes2 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes2.dashLineColor = R.drawable.dish_stock_orange;
		specialServiceRes2.colorDot = Color.parseColor("#f04141");
		specialServiceRes2.textColorTitle = Color.parseColor("#ba8135");
		specialServiceRes2.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes2);
		SpecialServiceRes specialServiceRes3 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes3.dashLineColor = R.drawable.dish_stock_black;
		specialServiceRes3.colorDot = Color.parseColor("#f5b722");
		specialServiceRes3.textColorTitle = Color.parseColor("#4f3e64");
		specialServiceRes3.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes3);
		specialServiceContentRes.mSpecialServiceRes = specialServiceResList;
		mSpecialServiceContentRes = specialServiceContentRes;
		
		// The intro text and underline reuse the investment-name color #6830ac set at the top of
		// this builder.
		textColorIntroduces = Color.parseColor("#6830ac");
		underLineColor = Color.parseColor("#6830ac");
		
		bgRadioButton = R.drawable.professional_investment_rb_btn;
		textColorRadioButton = R.color.professional_investment_rb_text;
		
		bgBuyLinear = R.drawable.vip_btn_buy;
	}

	/**
	 * 机构资源整合
	 */
	private void setOrganizationRes() {
		// The name, intro text, underline and third special-service title all use #34374e.
		bgHeadView = R.drawable.organ_head_view_2;
		textColorInvestmentName = Color.parseColor("#34374e");
		textColorInvestmentDescription = Color.parseColor("#999999");
		
		bgSubTitle = R.drawable.bg_professional_investment_grandul_black;
		textColorSubTitle = Color.parseColor("#ffffff");

		CoreServiceContentRes coreServiceContentRes = new InvestmentProductRes.CoreServiceContentRes();
		coreServiceContentRes.dashLineColor = R.drawable.bg_dash_line_black;
		List<CoreServiceRes> coreServiceResList = new ArrayList<InvestmentProductRes.CoreServiceRes>();
		CoreServiceRes coreServiceRes1 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes1.iconRes = R.drawable.organ_core_1_2;
		coreServiceRes1.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes1.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes1);
		CoreServiceRes coreServiceRes2 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes2.iconRes = R.drawable.organ_core_2_2;
		coreServiceRes2.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes2.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes2);
		CoreServiceRes coreServiceRes3 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes3.iconRes = R.drawable.organ_core_3_2;
		coreServiceRes3.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes3.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes3);
		coreServiceContentRes.mCoreServiceResList = coreServiceResList;
		mCoreServiceContentRes = coreServiceContentRes;

		SuitPeopleRes suitPeopleRes = new InvestmentProductRes.SuitPeopleRes();
		// The same icon and description color are reused by setVipOrganizationRes.
		suitPeopleRes.iconRes = R.drawable.organ_suit_people_2;
		suitPeopleRes.textColorDescription = Color.parseColor("#4d4d4d");
		mSuitPeopleRes = suitPeopleRes;

		GradeRes gradeRes = new InvestmentProductRes.GradeRes();
		gradeRes.iconGradeRes = R.drawable.grade;
		gradeRes.textColorDescription = Color.parseColor("#4d4d4d");
		mGradeRes = gradeRes;

		SpecialServiceContentRes specialServiceContentRes = new InvestmentProductRes.SpecialServiceContentRes();
		List<SpecialServiceRes> specialServiceResList = new ArrayList<InvestmentProductRes.SpecialServiceRes>();
		SpecialServiceRes specialServiceRes1 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes1.dashLineColor = R.drawable.dish_stock_blue;
		specialServiceRes1.colorDot = Color.parseColor("#f5b722");
		// The titles #3e8ad8 here and #ba8e35 in the second entry appear in no other builder's
		// special-service list. The other builders use #ba8135 for the second entry's title.
		specialServiceRes1.textColorTitle = Color.parseColor("#3e8ad8");
		specialServiceRes1.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes1);
		SpecialServiceRes specialServiceRes2 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes2.dashLineColor = R.drawable.dish_stock_orange;
		specialServiceRes2.colorDot = Color.parseColor("#f04141");
		specialServiceRes2.textColorTitle = Color.parseColor("#ba8e35");
		specialServiceRes2.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes2);
		SpecialServiceRes specialServiceRes3 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes3.dashLineColor = R.drawable.dish_stock_black;
		specialServiceRes3.colorDot = Color.parseColor("#f5b722");
		specialServiceRes3.textColorTitle = Color.parseColor("#34374e");
		specialServiceRes3.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes3);
		specialServiceContentRes.mSpecialServiceRes = specialServiceResList;
		mSpecialServiceContentRes = specialServiceContentRes;
		
		// The intro text and underline match the investment-name color set at the top of this
		// builder.
		textColorIntroduces = Color.parseColor("#34374e");
		underLineColor = Color.parseColor("#34374e");
		
		bgRadioButton = R.drawable.professional_investment_rb_btn;
		textColorRadioButton = R.color.professional_investment_rb_text;
		
		bgBuyLinear = R.drawable.organ_btn_buy_2;
	}

	/**
	 * 独特定制相关图片
	 */
	private void setCustomRes() {
		// The name color #ba8e35 reappears as the intro text and underline color at the end of
		// this builder.
		bgHeadView = R.drawable.custom_head_view_2;
		textColorInvestmentName = Color.parseColor("#ba8e35");
		textColorInvestmentDescription = Color.parseColor("#808080");
		
		bgSubTitle = R.drawable.bg_professional_investment_grandul_yellow;
		textColorSubTitle = Color.parseColor("#ffffff");

		CoreServiceContentRes coreServiceContentRes = new InvestmentProductRes.CoreServiceContentRes();
		coreServiceContentRes.dashLineColor = R.drawable.bg_dash_line_yellow;
		List<CoreServiceRes> coreServiceResList = new ArrayList<InvestmentProductRes.CoreServiceRes>();
		CoreServiceRes coreServiceRes1 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes1.iconRes = R.drawable.custom_core_1_2;
		coreServiceRes1.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes1.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes1);
		CoreServiceRes coreServiceRes2 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes2.iconRes = R.drawable.custom_core_2_2;
		coreServiceRes2.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes2.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes2);
		CoreServiceRes coreServiceRes3 = new InvestmentProductRes.CoreServiceRes();
		coreServiceRes3.iconRes = R.drawable.custom_core_3_2;
		coreServiceRes3.textColorTitle = Color.parseColor("#4d4d4d");
		coreServiceRes3.textColorDescription = Color.parseColor("#808080");
		coreServiceResList.add(coreServiceRes3);
		coreServiceContentRes.mCoreServiceResList = coreServiceResList;
		mCoreServiceContentRes = coreServiceContentRes;

		SuitPeopleRes suitPeopleRes = new InvestmentProductRes.SuitPeopleRes();
		suitPeopleRes.iconRes = R.drawable.custom_suit_people_2;
		// The literal "#4d4d4d" yields the same int as the defaultTextColor used for the grade
		// description below, so both texts render identically.
		suitPeopleRes.textColorDescription = Color.parseColor("#4d4d4d");
		mSuitPeopleRes = suitPeopleRes;

		GradeRes gradeRes = new InvestmentProductRes.GradeRes();
		gradeRes.iconGradeRes = R.drawable.grade;
		gradeRes.textColorDescription = defaultTextColor;
		mGradeRes = gradeRes;
		
		SpecialServiceContentRes specialServiceContentRes = new InvestmentProductRes.SpecialServiceContentRes();
		List<SpecialServiceRes> specialServiceResList = new ArrayList<InvestmentProductRes.SpecialServiceRes>();
		SpecialServiceRes specialServiceRes1 = new InvestmentProductRes.SpecialServiceRes();
		// All three special-service entries repeat the professional values field for field.
		specialServiceRes1.dashLineColor = R.drawable.dish_stock_blue;
		specialServiceRes1.colorDot = Color.parseColor("#f7b722");
		specialServiceRes1.textColorTitle = Color.parseColor("#2d84d4");
		specialServiceRes1.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes1);
		SpecialServiceRes specialServiceRes2 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes2.dashLineColor = R.drawable.dish_stock_orange;
		specialServiceRes2.colorDot = Color.parseColor("#f04141");
		specialServiceRes2.textColorTitle = Color.parseColor("#ba8135");
		specialServiceRes2.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes2);
		SpecialServiceRes specialServiceRes3 = new InvestmentProductRes.SpecialServiceRes();
		specialServiceRes3.dashLineColor = R.drawable.dish_stock_black;
		specialServiceRes3.colorDot = Color.parseColor("#f7b722");
		specialServiceRes3.textColorTitle = Color.parseColor("#34374e");
		specialServiceRes3.textColorDescription = Color.parseColor("#808080");
		specialServiceResList.add(specialServiceRes3);
		specialServiceContentRes.mSpecialServiceRes = specialServiceResList;
		mSpecialServiceContentRes = specialServiceContentRes;
		
		// The name, intro text and underline share #ba8e35.
		textColorIntroduces = Color.parseColor("#ba8e35");
		underLineColor = Color.parseColor("#ba8e35");
		
		bgRadioButton = R.drawable.professional_investment_rb_btn;
		textColorRadioButton = R.color.professional_investment_rb_text;
		
		// Its own buy-area background, completing the fourteen fields every builder assigns.
		bgBuyLinear = R.drawable.custom_btn_buy_2;
	}
}

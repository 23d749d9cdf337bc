/*
 * Shows one of two fixed legal texts, picked by the integer intent extra "BUNDLE_TYPE": 1 gives
 * the risk notice and 2 gives the disclaimer. onCreate reads the extra, sets up the action bar,
 * binds the TextView, and then fills in the text and the screen title. This order matters, because
 * the text-filling step switches on the extra's value and writes into the bound TextView.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;

import java.util.ArrayList;

/**
 * 风险提示书
 */
public class ActivityRiskBook extends BaseActivity {
    private static final String TAG = ActivityRiskBook.class.getSimpleName();

    private BaseActivity selfContext = this;

    ArrayList<PublicPlamDao> dataList = new ArrayList<>();

    private TextView tv_content;

    // 参数
    private String title = "";
    private String content = "";
    /**
     * Stays 0 when the extra is missing; only the values 1 and 2 pick a text.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before initData so that type already holds the extra when the switch reads it.
        getResult();

        initActionBar();
        // Must come before initData, which calls setText on tv_content; that field stays null
        // until this binds it.
        initView();
        initData();
    }

    /***
     * 接收外部传参
     */
    public void getResult()
    {
        // A missing extra gives the default 0, which later matches neither case.
        type = this.getIntent().getIntExtra("BUNDLE_TYPE", 0);

        addStatisMap("type", type);
    }

    public void initData()
    {
        String str = "";
        // Any other value, such as the default 0, matches no case, so the TextView keeps whatever
        // the layout defines and the title is left unchanged.
        switch(type)
        {
            // 风险提示书
            case 1:
                // Each clause is joined with "\n\n" so that it shows as its own paragraph with a
                // blank line between clauses.
                str = "在享受云帆服务前，请您知悉并同意以下内容：" + "\n\n" +
                        "在享受云帆平台服务前，请用户(下称\"您\")知悉并同意以下内容：" + "\n\n" +
                        "1、云帆平台以及云帆发布的内容不作为您投资的依据，您接受云帆服务后须独立作出投资决策，风险自担。请您确认自己具有相应的权利能力和行为能力，能够独立承担法律责任。无论付费或是免费服务，都不能确保您获得盈利或本金不受损失。股市有风险，入市须谨慎。" + "\n\n" +
                        "2、云帆平台不对内容的准确性、真实性、有效性、原创性负责。云帆平台将尽合理的注意义务审核云帆的各项资料，但平台不对上述审核承担任何保证义务，如因云帆个人原因提交虚假资料，平台核实后将予以处理，但您无权就此要求平台承担任何责任。" + "\n\n" +
                        "3、云帆发布的内容(包括但不限于问答、观点、计划等)所涉及的任何投资品种以及任何操作仅代表个人观点，不代表云帆平台观点，仅限于用户间交流和探讨，不构成投资建议，不具有证券投资咨询信息性质，不构成对任何股票、债券或任何其它任何金融产品的购买邀请，不应成为您作出任何投资或其他决定的依据。您须充分了解其合规性，平台不作任何信用担保。" + "\n\n" +
                        "4、云帆平台享有所发布内容的知识产权，未经云帆平台书面许可，您不得对外传播或许可第三人使用服务的全部内容或部分内容，不得通过非官方技术手段获取内容，否则平台有权单方面解除服务关系，服务费用将作为罚金不再退还，平台保留最终诉诸法律、追偿损失的权利。" + "\n\n" +
                        "5、若您对云帆服务不满意，或您发现云帆出现发布违规信息、广告信息等违反平台服务规范的行为，请与平台联系，平台将及时处理。" + "\n\n" +
                        "6、为保障您的权益，请您不要通过其他平台或者线下接受云帆的服务，也不要接受云帆提供的非本平台约定的服务，否则由此造成的风险和损失由您自行承担，与平台无关，平台并对此不承担任何责任。同时，一经发现有上述行为的，平台将采取扣费、删除、冻结乃至永久性取消云帆管理后台使用权限等处理手段。" + "\n\n" +
                        "7、请您对自己的各类账号密码严格保密，勿将个人资产交由云帆管理，否则由此导致的风险和损失由您自行承担，与平台无关，平台对此不承担任何责任。" + "\n\n" +
                        "8、因无法预测或无法控制的设备故障、通讯故障、网络故障等技术原因以及其它不可抗力而造成云帆平台服务中断的情况，平台不承担责任。" + "\n\n" +
                        "9、云帆平台服务现包括云帆计划、云帆观点、云帆问答，您在使用上述具体服务时还需同时遵守该项服务具体的服务协议。" + "\n\n" +
                        "10、平台有权在必要时单方修改或变更本协议之内容，增加、减少、修改或变更各类规则，并将通过平台网站公布最新的服务协议及规则，变更后的协议及规则自公布时生效。若您于任何修改或变更本条款后继续使用平台服务，则视为已认真阅读、充分了解并同意接受修改后之协议;若您不同意部分或全部修改条款，则应主动停止使用与变更内容相关的服务。" + "\n\n" +
                        "11、如您已经使用云帆平台的服务，则视为您本人已同意本协议以及相应的单项服务协议。";
                tv_content.setText(str);
                // Each case sets both the text and the title, so the two always describe the same
                // document.
                setTitle("风险提示书");
            break;
            case 2:
                // Each paragraph after the heading starts with full-width spaces, which indent it
                // in the rendered text.
                str = "免责声明\n\n" +
                        "　　负责海川投顾产品内容的每一位分析师、投资顾问在此申明，本人具有证券投资咨询执业资格，并在中国证券业协会注册登记为证券分析师或投资顾问,以勤勉的职业态度,独立、客观地出具本产品;本投顾产品所表述的所有观点准确反映了分析师、投资顾问本人的研究观点;本人薪酬的任何组成部分不曾与，不与，也将不会与本产品中的具体分析意见或观点直接或间接相关。" + "\n\n" +
                        "　　海川示例集团 (以下简称“海川集团”)具有中国证监会批复的证券投资咨询业务资格。本投顾产品由海川集团制作并发布。" + "\n\n" +
                        "　　海川投顾产品是针对与海川集团签署服务协议的签约客户的专属研究产品，为该类客户进行投资决策时提供辅助和参考，双方对权利与义务均有严格约定。海川投顾产品仅提供给上述特定客户，并不面向公众发布。海川集团不会因接收人收到海川投顾产品而视其为本公司的当然客户。客户应当认识到有关本产品的电话、短信、邮件提示仅为研究观点的简要沟通，对本产品的参考使用须以本产品的完整版本为准。" + "\n\n" +
                        "　　本产品是基于海川集团认为可靠的已公开信息编制，但海川集团不保证所载信息的准确性和完整性。本产品所载的意见、评估及预测仅为本产品最初出具日的观点和判断，本产品所指的证券或投资标的的价格、价值及投资收入可能会出现不同程度的波动，涉及证券或投资标的的历史表现不应作为日后表现的保证。在不同时期，或因使用不同假设和标准，采用不同观点和分析方法，致使海川集团发出与本产品所载意见、评估及预测不一致的研究产品，对此海川集团可不发出特别通知。" + "\n\n" +
                        "　　在任何情况下，本产品中的信息或所表述的意见并不构成对任何人的投资建议，也没有考虑到客户特殊的投资目标、财务状况或需求。客户应考虑本产品中的任何意见或建议是否符合其特定状况，若有必要应寻求专家意见。本产品所载的资料、工具、意见及推测仅供参考，并非作为或被视为出售或购买证券或其他投资标的的邀请或向人做出邀请。" + "\n\n" +
                        "　　在法律允许的情况下，海川集团或其关联机构可能会持有产品中涉及的公司所发行的证券并进行交易，并可能会为这些公司正在提供或争取提供其它符合证券法律、法规的业务服务。" + "\n\n" +
                        "　　本产品版权仅为海川集团所有。未经海川集团书面同意，任何机构和个人不得以任何形式翻版、复制、发布、转发或引用本产品的任何部分。若海川集团以外的机构向其客户发放本产品，则由该机构独自为此发送行为负责，海川集团对此等行为不承担任何责任。本产品同时不构成海川集团向发送本产品的机构之客户提供的投资建议。" + "\n\n" +
                        "　　如未经海川集团授权，私自转载或者转发本产品，所引起的一切后果及法律责任由私自转载或转发者承担。海川集团将保留随时追究其法律责任的权利。" + "\n";
                tv_content.setText(str);
                setTitle("免责声明");
            break;
        }
    }

    public void initActionBar() {
        setShowActionBarButton(1);
    }

    public void initView()
    {
        // findViewById only finds the view if activity_risk_book has already been set as the
        // content view; otherwise tv_content would be null.
        tv_content = (TextView) findViewById(R.id.tv_content);

    }

    /**
     * 重写父类方法，加载布局文件
     */
    @Override
    protected void setLayout() {
        // This layout must contain a view with the id tv_content, because initView looks it up and
        // casts it to TextView.
        setContentView(R.layout.activity_risk_book);
    }

}

/*
 * Binds service team members into list rows with an avatar, name, work description and optional
 * certificate number, and wires up consult and call actions. Which action controls appear depends
 * on each member's ifservice and prestype values. All rows share one ServiceTeamState, supplied
 * through setMemberState; it provides the phone number for the call dialog and the service name
 * and versionId passed when a consult is launched. The constructor's context must be a
 * BaseActivity, since the click handlers cast it to one.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.InvestmentDao.ServiceTeamMembersDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.tgw.R;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.widget.image.ImageHelper;

import java.util.List;

public class ServiceTeamAdapter3 extends ViewHolderAdapter<ServiceTeamMembersDao> {
    private Context context;
    /**
     * Shared by every row and null until setMemberState is called. startConsult skips its work
     * while it is null, but the phone listeners read it directly, so it has to be set before a
     * phone control can be tapped.
     */
    private ServiceTeamState memberState;

    public ServiceTeamAdapter3(Context context, List<ServiceTeamMembersDao> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_service_team, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        // Final so the anonymous click listeners can capture it; each listener acts on the member
        // bound at that moment.
        final ServiceTeamMembersDao member = mDataList.get(position);
        TextView item_invest_service_name = holder.findView(R.id.item_invest_service_name);
        View ll_message = holder.findView(R.id.ll_message);
        View ll_call = holder.findView(R.id.ll_call);

        ImageView item_invest_service_icon = (ImageView) holder.findView(R.id.item_invest_service_icon);
        ImageView item_invest_service_chat = (ImageView) holder.findView(R.id.item_invest_service_chat);
        ImageView item_invest_service_phone = (ImageView) holder.findView(R.id.item_invest_service_phone);

        TextView item_invest_service_professional_id = (TextView) holder.findView(R.id.item_invest_service_professional_id);
        TextView item_invest_service_introduce = (TextView) holder.findView(R.id.item_invest_service_introduce);
        LinearLayout ll_teacher_ask = (LinearLayout) holder.findView(R.id.ll_teacher_ask);
        String name = member.getServicename();
        String introduce = member.getWorkdesc();
        String icon_url = member.getPicture();
        if (TextUtils.isEmpty(icon_url)) {
            // With no picture URL, an empty string is passed with zhuli_defalut_icon as both
            // drawable arguments.
            ImageHelper.getInstance().displayInternal(context, "", item_invest_service_icon, 2, R.drawable.zhuli_defalut_icon, R.drawable.zhuli_defalut_icon);
        } else {
            // prestype 1 and 2 pass zhuli_defalut_icon as both drawable arguments; any other
            // prestype passes kefu_default_icon.
            if (member.getPrestype() == 1) {
                ImageHelper.getInstance().displayInternal(context, icon_url, item_invest_service_icon, 2
                        , R.drawable.zhuli_defalut_icon, R.drawable.zhuli_defalut_icon);
            } else if (member.getPrestype() == 2) {
                ImageHelper.getInstance().displayInternal(context, icon_url, item_invest_service_icon, 2
                        , R.drawable.zhuli_defalut_icon, R.drawable.zhuli_defalut_icon);
            } else {
                ImageHelper.getInstance().displayInternal(context, icon_url, item_invest_service_icon, 2
                        , R.drawable.kefu_default_icon, R.drawable.kefu_default_icon);
            }
        }
        // How visibility works out: ifservice 1 with prestype 1 shows the ll_teacher_ask panel and
        // hides the chat and phone icons. ifservice 1 with another prestype hides the panel and
        // shows the icons. ifservice 0 hides all three. Any other ifservice hides the panel and
        // shows the icons.
        if (member.getIfservice() == 1) {
            if (member.getPrestype() == 1) {
                ll_teacher_ask.setVisibility(View.VISIBLE);

                item_invest_service_chat.setVisibility(View.GONE);
                item_invest_service_phone.setVisibility(View.GONE);

                // Inside the ask panel, the message row opens a consult for this member and the
                // call row opens the phone dialog.
                ll_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startConsult(member);
                    }
                });
                ll_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog needs a non-empty phone from the shared state; with an empty
                        // or null number the tap does nothing.
                        if (context != null) {
                            if (!TextUtils.isEmpty(memberState.getPhone())) {
                                PhoneNumberPop pop = new PhoneNumberPop((BaseActivity) context, memberState.getPhone(), "拨打热线");
                                pop.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dashes are removed before dialling, so 12-34-56 becomes
                                        // 123456.
                                        String phone = memberState.getPhone().replace("-", "");
                                        ActivityNavigator.dialPhone((BaseActivity) context, phone);
                                    }
                                });
                                pop.show();
                            }
                        }
                    }
                });
            } else {
                ll_teacher_ask.setVisibility(View.GONE);
                item_invest_service_chat.setVisibility(View.VISIBLE);
                item_invest_service_phone.setVisibility(View.VISIBLE);
            }
        } else {
            ll_teacher_ask.setVisibility(View.GONE);
            if (member.getIfservice() == 0) {
                item_invest_service_chat.setVisibility(View.GONE);
                item_invest_service_phone.setVisibility(View.GONE);
            } else {
                item_invest_service_chat.setVisibility(View.VISIBLE);
                item_invest_service_phone.setVisibility(View.VISIBLE);
            }
        }


        // The certificate line changes only when a number is present, and then shows the number
        // after its fixed prefix.
        if (!TextUtils.isEmpty(member.getCertificateno())) {
            if (TextUtils.isEmpty(member.getCertificateno())) {
                item_invest_service_professional_id.setVisibility(View.GONE);
            } else {
                item_invest_service_professional_id.setVisibility(View.VISIBLE);
                item_invest_service_professional_id.setText("执业证号: " + member.getCertificateno());
            }
        }
        item_invest_service_name.setText(name);
        item_invest_service_introduce.setText(introduce);

        // The chat and phone icons get listeners on every bind, whatever their visibility; the
        // phone listener repeats the ll_call dialog flow.
        item_invest_service_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConsult(member);
            }
        });
        item_invest_service_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    if (!TextUtils.isEmpty(memberState.getPhone())) {
                        PhoneNumberPop pop = new PhoneNumberPop((BaseActivity) context, memberState.getPhone(), "拨打热线");
                        pop.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String phone = memberState.getPhone().replace("-", "");
                                ActivityNavigator.dialPhone((BaseActivity) context, phone);
                            }
                        });
                        pop.show();
                    }
                }
            }
        });
    }

    /**
     * Launches the consult screen only when memberState is set. The member's serviceid is passed
     * as both the second and the fifth argument, and the title joins the member's servicename and
     * the state's serviceName with a dash, so A and B give A-B. versionId travels in the bundle.
     */
    public void startConsult(ServiceTeamMembersDao member) {
        if (memberState != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("versionId", memberState.getVersionId());
            ActivityLauncher.launchWithBundle((BaseActivity) context,
                    member.getServiceid(),
                    member.getServicename() + "-" + memberState.getServiceName(),
                    member.getPicture(), member.getServiceid(), bundle);
        }
    }

    public void setMemberState(ServiceTeamState memberState) {
        this.memberState = memberState;
    }


    /**
     * Plain holder of team-level state shared by all rows. The adapter reads serviceName for the
     * consult title, phone for the call dialog and versionId for the launch bundle.
     */
    public static class ServiceTeamState {
        private String name;
        private String code;
        private int sortOrder;
        private String serviceName;
        private String detail;
        private int status;
        private String phone;
        private int versionId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

       public void setVersionId(int versionId){
            this.versionId = versionId;
       }

       public int getVersionId(){
            return versionId;
       }
    }
}

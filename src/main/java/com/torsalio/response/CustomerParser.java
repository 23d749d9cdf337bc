/*
 * Converts customer service responses into lists: a paged customer list, and the member list of a
 * contacts service. Both methods follow the shared pattern: AppCommonUtils.applyErrorAndSeqToDao
 * fills the error and sequence state, and the payload is read only when isMsgErr() is false. Each
 * method also copies the sequence id from field 54 into the dao itself, and each attaches a newly
 * built list to the dao.
 */
package com.torsalio.response;

import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.dao.CustomerGroupListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;

import java.util.ArrayList;

public class CustomerParser {

    /**
     * Reads the paging values, then builds one CustomerGroupListDao per sequence entry, in
     * sequence order, holding the id, name and head address.
     */
    public static ResponseDao parseCustomerList(Message responseMessage) {

        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            // Reads field 54 without an isHasField check, unlike FileParser's upload parsers,
            // which test for it first.
            int msgSeqId = responseMessage.getUInt32(54);
            int currentIndex = responseMessage.getUInt32(3200401);
            int totalCount = responseMessage.getUInt32(3200402);
            responseDao.setCurrentIndex(currentIndex);
            responseDao.setTotalCount(totalCount);
            responseDao.setMsgSeqId(msgSeqId);
            Sequence customerListSequence = responseMessage.getSequence(3200403);
            ArrayList<CustomerGroupListDao> customerListItemList = new ArrayList<>();
            int size = customerListSequence.size();
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = customerListSequence.getMessageByIndex(i);
                int customerID = fieldSet.getInt32(3200404);
                String customerName = new String(fieldSet.getUtf8(3200405));
                String headAddress = new String(fieldSet.getUtf8(3200406));
                CustomerGroupListDao customerGroupListDao = new CustomerGroupListDao();
                customerGroupListDao.setCustomerID(customerID);
                customerGroupListDao.setCustomerName(customerName);
                customerGroupListDao.setHeadAddress(headAddress);
                customerListItemList.add(customerGroupListDao);
            }
            responseDao.setCustomerListItemList(customerListItemList);
        }
        return responseDao;
    }

    /**
     * Builds the member list of one service. The service id goes on the dao, and each kept entry
     * becomes a ConsultingMembersDao.
     */
    public static ResponseDao parseAssistantList(Message responseMessage) {
        ResponseDao responseDao = new ResponseDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseDao);
        if (!responseDao.isMsgErr()) {
            int msgSeqId = responseMessage.getUInt32(54);
            int contactsServiceId = responseMessage.getUInt32(3202001);
            responseDao.setMsgSeqId(msgSeqId);
            responseDao.setServiceId(contactsServiceId);
            Sequence contactsMemberSequence = responseMessage.getSequence(3202002);
            ArrayList<ConsultingMembersDao> assistantList = new ArrayList<>();
            int size = contactsMemberSequence.size();
            for (int i = 0; i < size; i++) {
                FieldSet fieldSet = contactsMemberSequence.getMessageByIndex(i);
                // The status is read before any other member field, so an entry with status 0
                // costs one read and adds nothing; a sequence in which every status is 0 gives an
                // empty list.
                int status = fieldSet.getInt32(3202013);
                if (status != 0) { // only members with a non-zero status are kept
                    int assistantId = fieldSet.getInt32(3202003);
                    int roleId = fieldSet.getInt32(3202004);
                    String name = new String(fieldSet.getUtf8(3202005));
                    String phone = new String(fieldSet.getUtf8(3202008));
                    String iDNum = new String(fieldSet.getUtf8(3202009));
                    String jobId = new String(fieldSet.getUtf8(3202010));
                    String introduction = new String(fieldSet.getUtf8(3202011));
                    String icon = new String(fieldSet.getUtf8(3202012));
                    // Stores only the value returned by JsonUtils.parseHeadAddress as the icon;
                    // the raw field text is not kept.
                    icon = JsonUtils.parseHeadAddress(icon);
                    ConsultingMembersDao membersDao = new ConsultingMembersDao();
                    membersDao.setAssistantId(assistantId);
                    membersDao.setRoleID(roleId);
                    membersDao.setName(name);
                    membersDao.setIcon(icon);
                    membersDao.setPhone(phone);
                    membersDao.setIDNum(iDNum);
                    membersDao.setJobId(jobId);
                    membersDao.setIntroduction(introduction);
                    assistantList.add(membersDao);
                }
            }
            responseDao.setAssistantList(assistantList);
        }
        return responseDao;
    }

}

/*
 * Mutable bean holding one message about users, questions, plans, kits, views, products and
 * services, together with a check state and a result, each reached through getter and setter
 * pairs. No field has an initializer, so Strings read null and numbers read 0 until set. UserID
 * and QuestionID each have two accessor pairs that differ only in the case of the last letter, so
 * a write through one pair is seen through the other. Unlike several neighbouring beans, it is not
 * Serializable.
 */
package com.torsalio.dao;

public class ManagedBackMsgDao {

	private int UserID;

    private String UserName;

    /**
     * Amount is a long while Price is an int; the setters neither convert between them nor relate
     * the two, so any total has to be worked out by the caller.
     */
    private long Amount;

    private int CheckState;

    private int Price;

    /**
     * Inside this class an unqualified Number in an expression means this int field; in type
     * positions it still names java.lang.Number.
     */
    private int Number;

    private int Type;

    private int QuestionType;

    private int QuestionID;

    private int PlanID;

    private int ViewKitsID;

    private int KitID;

    private String KitName;

    private int ViewID;

    private String ViewName;

    private String CheckReason;

    private String Question;

    private String Content;

    private int ProductType;

    private String ProductName;

    private String ServiceName;

    private String PlanName;

    private String Url;

    private int ServiceID;

    private String ViewKitsName;

    /**
     * Result and Reason are separate from CheckState and CheckReason; setting one pair leaves the
     * other untouched.
     */
    private int Result;

    private String Reason;

    public int getResult()
    {
       return  Result;
    }

    public void  setResult( int result)
    {
        Result = result;
    }

    public String getReason()
    {
        return  Reason;
    }

    public void  setReason(String reason)
    {
        Reason = reason;
    }

    public int  getType()
    {
        return  Type;
    }

    public void  setType( int type)
    {
        Type = type;
    }

    public int  getProductType()
    {
        return  ProductType;
    }

    public void  setProductType( int productType)
    {
        ProductType = productType;
    }

    public String getProductName()
    {
        return  ProductName;
    }

    public void  setProductName(String productName)
    {
         ProductName = productName;
    }

    /**
     * Reads and writes the same UserID field as getUserID and setUserID; bean introspection treats
     * them as two properties, userId and userID, backed by one value, so a tool that sets both
     * keeps only the last write.
     */
    public int getUserId()
    {
        return  UserID;
    }

    public void  setUserId(int userId)
    {
         UserID = userId;
    }

    public String getUserName()
    {
        return  UserName;
    }

    public void  setUserName(String userName)
    {
         UserName = userName;
    }

    public int getPrice()
    {
        return  Price;
    }

    public void  setPrice(int price)
    {
         Price = price;
    }

    /**
     * Same field as getQuestionID and setQuestionID, reached under the property name questionId.
     */
    public int getQuestionId()
    {
        return  QuestionID;
    }

    public void  setQuestionId( int questionId)
    {
         QuestionID = questionId;
    }

    /**
     * Second accessor pair over UserID, under the property name userID; callers using either
     * spelling reach the same value.
     */
    public int getUserID()
    {
        return  UserID;
    }

    public void  setUserID(int userID)
    {
         UserID = userID;
    }

    public int getServiceID()
    {
        return  ServiceID;
    }

    public void  setServiceID( int serviceID)
    {
         ServiceID = serviceID;
    }

    public String getServiceName()
    {
        return  ServiceName;
    }

    public void  setServiceName(String serviceName)
    {
         ServiceName = serviceName;
    }

    public int getViewKitsID()
    {
        return  ViewKitsID;
    }

    public void  setViewKitsID( int viewKitsID)
    {
         ViewKitsID = viewKitsID;
    }

    public String getViewKitsName()
    {
        return  ViewKitsName;
    }

    public void  setViewKitsName(String viewKitsName)
    {
         ViewKitsName = viewKitsName;
    }

    public int getCheckState()
    {
        return  CheckState;
    }

    public void  setCheckState( int checkState)
    {
         CheckState = checkState;
    }
    public String getCheckReason()
    {
        return  CheckReason;
    }
    public void  setCheckReason(String checkReason)
    {
         CheckReason = checkReason;
    }

    public int getPlanID()
    {
        return  PlanID;
    }

    public void  setPlanID( int planID)
    {
         PlanID = planID;
    }

    public int getNumber()
    {
        return  Number;
    }

    public void  setNumber( int number)
    {
         Number = number;
    }

    public String getPlanName()
    {
        return  PlanName;
    }

    public void  setPlanName(String planName)
    {
         PlanName = planName;
    }

    public int getKitID()
    {
        return  KitID;
    }

    public void  setKitID( int kitID)
    {
         KitID = kitID;
    }

    public String getKitName()
    {
        return  KitName;
    }

    public void  setKitName(String kitName)
    {
         KitName = kitName;
    }


    public int getViewID()
    {
        return  ViewID;
    }

    public void  setViewID( int viewID)
    {
         ViewID = viewID;
    }
    public String getViewName()
    {
        return  ViewName;
    }

    public void  setViewName(String viewName)
    {
         ViewName = viewName;
    }
    public long  getAmount()
    {
        return  Amount;
    }

    public void  setAmount( long amount)
    {
         Amount = amount;
    }
    /**
     * Returns QuestionID, the same value as getQuestionId.
     */
    public int getQuestionID()
    {
        return  QuestionID;
    }

    public void  setQuestionID( int questionID)
    {
         QuestionID = questionID;
    }

    public String getQuestion()
    {
        return  Question;
    }

    public void  setQuestion(String question)
    {
         Question = question;
    }
    public int getQuestionType()
    {
        return  QuestionType;
    }

    public void  setQuestionType( int questionType)
    {
         QuestionType = questionType;
    }
    public String getContent()
    {
        return  Content;
    }

    public void  setContent(String content)
    {
          Content = content;
    }

    public String getUrl()
    {
        return  Url;
    }

    public void  setUrl(String url)
    {
               Url = url;
    }
    
}

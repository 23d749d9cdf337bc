/*
 * Holds one service team member as a mutable Serializable bean. It stores identifiers, a name, a
 * picture, certificate and job numbers, a work description and two int codes. Accessors only store
 * and return fields; nothing is validated or derived, and every field keeps its Java default (0 or
 * null) until set.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

public class ServiceTeamMembersDao implements Serializable
{
    private int serviceid;
    private String servicename;
    private String picture;
    private String certificateno;
    private String workdesc;
    private String jobno;
    private int prestype;
    private int ifservice;

    public int getServiceid()
    {
        return serviceid;
    }

    public void setServiceid(int serviceid)
    {
        this.serviceid = serviceid;
    }

    public String getServicename()
    {
        return servicename;
    }

    public void setServicename(String servicename)
    {
        this.servicename = servicename;
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public String getCertificateno()
    {
        return certificateno;
    }

    public void setCertificateno(String certificateno)
    {
        this.certificateno = certificateno;
    }

    public String getWorkdesc()
    {
        return workdesc;
    }

    public void setWorkdesc(String workdesc)
    {
        this.workdesc = workdesc;
    }

    public String getJobno()
    {
        return jobno;
    }

    public void setJobno(String jobno)
    {
        this.jobno = jobno;
    }

    public int getPrestype()
    {
        return prestype;
    }

    public void setPrestype(int prestype)
    {
        this.prestype = prestype;
    }

    public int getIfservice()
    {
        return ifservice;
    }

    public void setIfservice(int ifservice)
    {
        this.ifservice = ifservice;
    }

    /**
     * Wraps every value in single quotes, including the int fields serviceid, prestype and
     * ifservice, so output such as serviceid='0' does not mean those fields are strings; null
     * Strings print as 'null'.
     */
    @Override
    public String toString()
    {
        return "ServiceTeamMembersDao{" +
                "serviceid='" + serviceid + '\'' +
                ", servicename='" + servicename + '\'' +
                ", picture='" + picture + '\'' +
                ", certificateno='" + certificateno + '\'' +
                ", workdesc='" + workdesc + '\'' +
                ", jobno='" + jobno + '\'' +
                ", prestype='" + prestype + '\'' +
                ", ifservice='" + ifservice + '\'' +
                '}';
    }
}

/*
 * Copies client profile fields from a ClientInfoQuery result into an OpenAccountInfo. The field
 * set depends on the fund account type of the current session. The type is always written to info
 * first, and when it is blank nothing else is copied. Type "1" selects the organisation fields,
 * such as licence, legal representative, controller and proof documents. Any other non-blank type
 * selects the personal fields. Each value is read from cl by its column name and passed on
 * unchanged.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.model.OpenAccountInfo;

/**
 * Holds only one static method and no state, so any caller that has a session and a query result
 * can use it.
 */
public class AccountInfoFiller {

    /**
     * benefitPerson is used only in the type "1" branch; the personal branch reads the beneficiary
     * from the query's benefit_person column instead.
     */
    public static void fillAccountInfo(ClientInfoQuery cl, OpenAccountInfo info, String benefitPerson) {
        // The type is read from the session held by ConfigManager2, not from cl, so the branch
        // taken depends on the session rather than on the query data passed in.
        String Fund_Account_Type = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccountType(); //1.法人账号

        //资金账户类别
        info.setFundAccountType(Fund_Account_Type);

        // The type is stored before this check, so even a blank type overwrites any earlier value
        // in info, while the profile fields keep whatever they held.
        if(CommonUtils.isBlank(Fund_Account_Type)) { //未获取到账户类别则不填充客户资料
            return ;
        }
        // equals is reached only after the blank check has passed. For example, "0" or "2" both
        // take the personal branch, and only exactly "1" takes the other.
        if (!Fund_Account_Type.equals("1")) {	//个人账户
            //学历
            info.setDegreeCode(cl.getString("degree_code"));
            //证件号码
            info.setIdNo(cl.getString("id_no"));
            //发证机关
            info.setIssuedDepart(cl.getString("issued_depart"));
            //证件地址
            info.setIdAddress(cl.getString("id_address"));
            //联系地址
            info.setAddress(cl.getString("address"));
            //邮编
            info.setZipcode(cl.getString("zipcode"));
            //职务
            info.setJobTitle(cl.getString("job_title"));
            //职业
            info.setProfessionCode(cl.getString("profession_code"));
            //控制人
            info.setControlPerson(cl.getString("control_person"));
            //工作单位
            info.setCompanyName(cl.getString("company_name"));
            //收入
            info.setIncome(cl.getString("income"));
            //国籍(地区)
            info.setNationality(cl.getString("nationality"));
            //最终受益人
            info.setBenefitPerson(cl.getString("benefit_person"));
            //客户姓名
            info.setClientName(cl.getString("client_name"));
            //移动电话
            info.setMobileTelephone(cl.getString("mobiletelephone"));
            //性别
            info.setClientGender(cl.getString("client_gender"));
            //生日
            info.setBirthday(cl.getString("birthday"));
            //证件类别
            info.setIdKind(cl.getString("id_kind"));


        } else {
            //营业执照号码
            info.setBusinessLicence(cl.getString("business_licence"));
            //法人代表证件类别
            info.setInstreprIdKind(cl.getString("instrepr_id_kind"));
            //法人代表证件号码
            info.setInstreprIdNo(cl.getString("instrepr_id_no"));
            //法人代表电话
            info.setInstreprTel(cl.getString("instrepr_tel"));
            //法人代表姓名
            info.setInstreprName(cl.getString("instrepr_name"));
            //法人机构类别
            info.setCompanyKind(cl.getString("company_kind"));
            //实际控制人
            info.setControlHolder(cl.getString("control_holder"));
            //经营范围
            info.setWorkRange(cl.getString("work_range"));
            //组织机构代码
            info.setOrganCode(cl.getString("organ_code"));
            //组织机构代码有效起始日期
            info.setOrganCodeBeginDate(cl.getString("organ_code_begindate"));
            //组织机构代码有效截止日期
            info.setOrganCodeEndDate(cl.getString("organ_code_enddate"));
            //税务登记证号码
            info.setTaxRegister(cl.getString("tax_register"));
            //税务登记证号码有效期起始日
            info.setTaxRegisterBeginDate(cl.getString("tax_registe_begindate"));
            //税务登记证号码有效期截止日
            info.setTaxRegisterEndDate(cl.getString("tax_registe_enddate"));
            //营业执照号码有效期起始日
            info.setBusinessLicenceBeginDate(cl.getString("business_licence_begindate"));
            //营业执照号码有效期截止日
            info.setBusinessLicenceEndDate(cl.getString("business_licence_enddate"));
            //法人代表证件有效期起始日
            info.setInstreprIdBeginDate(cl.getString("instrepr_id_begindate"));
            //法人代表证件有效期截止日
            info.setInstreprIdEndDate(cl.getString("instrepr_id_enddate"));
            //控制人证件类别
            info.setControlIdKind(cl.getString("control_id_kind"));
            //控制人证件号码
            info.setControlIdNo(cl.getString("control_id_no"));
            //控制人证件有效起始日
            info.setControlIdBeginDate(cl.getString("control_id_begindate"));
            //控制人证件有效截止日
            info.setControlIdEndDate(cl.getString("control_id_enddate"));
            //证明证件类别
            info.setProveIdKind(cl.getString("prove_id_kind"));
            //证明证件号码
            info.setProveIdNo(cl.getString("prove_id_no"));
            //证明证件起始日
            info.setProveIdBeginDate(cl.getString("prove_id_begindate"));
            //证明证件截止日
            info.setProveIdEndDate(cl.getString("prove_id_enddate"));
            //最终受益人
            info.setBenefitPerson(benefitPerson);
        }

    }
}

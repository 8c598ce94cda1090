/*
 * Holds the account-summary reply, read only through getters. The result groups AccountBean lists,
 * and each bean carries the type, number, currency, product and balance strings that the summary
 * and detail screens display or pass on.
 */
package app.domain.accountsummary;

import java.io.Serializable;
import java.util.List;

import app.common.ApiDataBase;

/** The customer's accounts by kind: demand (SDA, DDA), time deposits, loans and investments. */
public class AccountSummaryDataBean extends ApiDataBase {
    /**
     * May be null; the summary screen then lists no accounts.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Any of these lists may be null; the summary screen reads each one with orEmpty.
         */
        private List<AccountBean> savingAccountList, timeDepositList, loanList, investmentList;

        public List<AccountBean> getSavingAccountList() {
            return savingAccountList;
        }

        public List<AccountBean> getTimeDepositList() {
            return timeDepositList;
        }

        public List<AccountBean> getLoanList() {
            return loanList;
        }

        public List<AccountBean> getInvestmentList() {
            return investmentList;
        }
    }

    /** One account; the balances are plain decimals, accountBalanceCNYFormat its value in CNY. */
    public static class AccountBean implements Serializable {
        /**
         * The detail screen branches on this value, and its name is the key for the translated
         * type heading.
         */
        private AccountType accountType;
        /**
         * accountNumber and accountProductType go only into deposit navigation, while the Format
         * variants are also put on screen.
         */
        private String accountNumber, accountNumberFormat, accountCurrency, accountProductType, accountProductTypeFormat,
                accountBalance, accountBalanceCNYFormat;

        public AccountType getAccountType() {
            return accountType;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAccountNumberFormat() {
            return accountNumberFormat;
        }

        public String getAccountCurrency() {
            return accountCurrency;
        }

        public String getAccountProductType() {
            return accountProductType;
        }

        public String getAccountProductTypeFormat() {
            return accountProductTypeFormat;
        }

        public String getAccountBalance() {
            return accountBalance;
        }

        public String getAccountBalanceCNYFormat() {
            return accountBalanceCNYFormat;
        }
    }
}

package app.domain.accountsummary;

/** The kinds of account: savings, current, time deposit, loan, mixed, investment, funds, and QDII funds. */
public enum AccountType { SDA, DDA, CDA, ILA, MXI, INV, MUT, QDU, NONE }

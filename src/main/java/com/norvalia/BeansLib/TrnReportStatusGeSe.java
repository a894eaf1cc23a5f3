package com.norvalia.BeansLib;

/**
 * A row of a transaction status report (the settlement screen keeps a list of them, unused).
 */
public class TrnReportStatusGeSe {
}

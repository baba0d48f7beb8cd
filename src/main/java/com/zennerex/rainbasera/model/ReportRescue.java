/*
 * Empty model class with no fields; mapping JSON to it reads nothing.
 */
package com.zennerex.rainbasera.model;

public class ReportRescue {

}

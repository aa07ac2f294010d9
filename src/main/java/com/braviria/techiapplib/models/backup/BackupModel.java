/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.braviria.techiapplib.models.backup;

public class BackupModel {
}

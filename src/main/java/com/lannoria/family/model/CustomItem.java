package com.lannoria.family.model;

/**
 * An item of a customer contract's master file list (MasterFilesFragment keeps a list of them).
 */
public class CustomItem {
}

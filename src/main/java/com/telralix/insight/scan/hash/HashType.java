/*
 * Lists the hash kinds as enum constants; Config builds its hashTypes set from them according to
 * the hash settings.
 */
package com.telralix.insight.scan.hash;

/**
 * The kinds of hash a scan computes: of a file's content, and of the Java types and members in it,
 * each also without its package ("NOPKG").
 */
public enum HashType
{
  CONTENT,
  BYTECODE,
  SIGNATURE,
  NOPKG_BYTECODE,
  NOPKG_SIGNATURE,
  TYPE,
  FIELD,
  METHOD,
  METHOD_SIGNATURE,
  NOPKG_TYPE,
  NOPKG_FIELD,
  NOPKG_METHOD,
  NOPKG_METHOD_SIGNATURE
}

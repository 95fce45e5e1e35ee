/*
 * Holds string constants: a classpath path to the project-options XML schema, attribute names and
 * element paths inside that schema, option names, Java types paired with XSD types, argument-type
 * keywords, Java version strings and single-character separators.
 */
package com.hp.mwlabs.tools.pacman.resources.constants;

public class Constants {

  /**
   * The leading slash makes this an absolute classpath path, so Class.getResource resolves it from
   * the classpath root rather than from this class's package.
   */
  public static final String XmlRadPakProjectOptions =
      "/com/hp/mwlabs/tools/pacman/resources/schema/radpak-project-options_schema.xml";

  // Schema attribute type name constants
  public static final String SchemaAttributeName01 = "ref";
  public static final String SchemaAttributeName02 = "optionshow";
  public static final String SchemaAttributeName03 = "required";
  /**
   * Entries 04, 05, 08 and 09 are slash-separated paths below an element, not plain attribute
   * names.
   */
  public static final String SchemaAttributeName04 = "annotation/documentation";
  public static final String SchemaAttributeName05 = "annotation/appinfo/arginfo";
  public static final String SchemaAttributeName06 = "base";
  public static final String SchemaAttributeName07 = "value";
  public static final String SchemaAttributeName08 = "annotation/appinfo/argtype";
  public static final String SchemaAttributeName09 = "annotation/appinfo/filemode";

  // Option name constants
  public static final String SchemaOptionName01 = "project-properties";
  public static final String SchemaOptionName02 = "generation";
  public static final String SchemaOptionName03 = "classpath";
  public static final String SchemaOptionName04 = "codebase";
  public static final String SchemaOptionName05 = "help";
  public static final String SchemaOptionName06 = "ear";

  // Java Language/Schema data type constants
  public static final String JavaLangPrimitive01 = "java.lang.Boolean";
  public static final String JavaLangPrimitive02 = "java.lang.String";
  public static final String XMLSchemaType01 = "xsd:boolean";
  public static final String XMLSchemaType02 = "xsd:string";

  // Argument type constants
  public static final String OptionArgType01 = "file";
  public static final String OptionArgType02 = "directory";
  /**
   * This is a single keyword that happens to contain slashes, not a file path.
   */
  public static final String OptionArgType03 = "directory/file/full";
  public static final String OptionArgType04 = "dtd";
  public static final String OptionArgType05 = "fixed";
  public static final String OptionArgType06 = "jvm version";

  // Java version string constants
  public static final String JavaVersion01 = "1.1";
  public static final String JavaVersion02 = "1.2";

  // String constants
  public static final String StringLeftBracket = "[";
  public static final String StringRightBracket = "]";
  public static final String StringVertBar = "|";
  public static final String StringPeriod = ".";

}

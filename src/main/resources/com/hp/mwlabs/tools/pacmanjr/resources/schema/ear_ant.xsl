<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns META-INF/application.xml into the Ant project that builds the enterprise archive
  ${outputfile}: unpack the codebase, run the generator (a Java process per module, on the
  generator's class path) over each EJB, web and application client module in place, with -ear
  naming the archive, then jar the application. The generator passes every option as a
  parameter.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="codebase"/>
  <xsl:param name="classpath"/>
  <xsl:param name="workingdir"/>
  <xsl:param name="outputfile"/>
  <xsl:param name="target"/>
  <xsl:param name="defaultifc"/>
  <xsl:param name="wdi"/>
  <xsl:param name="debug"/>
  <xsl:param name="optimize"/>
  <xsl:param name="jspcompiler"/>
  <xsl:param name="keepgenerated"/>
  <xsl:param name="keepproject"/>
  <xsl:param name="failonerror"/>
  <xsl:param name="verbose"/>

  <xsl:template match="/">
    <project name="ear" default="build" basedir="{$workingdir}">
      <property name="codebase" location="{$codebase}"/>
      <property name="outputfile" location="{$outputfile}"/>
      <property name="app" location="{$workingdir}/app"/>

      <target name="prepare">
        <mkdir dir="${{app}}"/>
        <available property="codebase.isdir" file="${{codebase}}" type="dir"/>
      </target>
      <target name="unpack-dir" depends="prepare" if="codebase.isdir">
        <copy todir="${{app}}">
          <fileset dir="${{codebase}}"/>
        </copy>
      </target>
      <target name="unpack-ear" depends="prepare" unless="codebase.isdir">
        <unzip src="${{codebase}}" dest="${{app}}"/>
      </target>

      <target name="modules" depends="unpack-dir, unpack-ear">
        <xsl:for-each select="/application/module/ejb | /application/module/java | /application/module/web/web-uri">
          <java classname="com.hp.mwlabs.tools.pacmanjr.Main" fork="true" classpath="{$classpath}"
                failonerror="{$failonerror = 'true'}">
            <xsl:if test="$target != ''"><arg value="-target"/><arg value="{$target}"/></xsl:if>
            <xsl:if test="$defaultifc != ''"><arg value="-defaultifc"/><arg value="{$defaultifc}"/></xsl:if>
            <xsl:if test="$wdi = 'true'"><arg value="-wdi"/></xsl:if>
            <xsl:if test="$debug = 'true'"><arg value="-debug"/></xsl:if>
            <xsl:if test="$optimize = 'true'"><arg value="-optimize"/></xsl:if>
            <xsl:if test="$jspcompiler = 'true'"><arg value="-jspcompiler"/></xsl:if>
            <xsl:if test="$keepgenerated = 'true'"><arg value="-keepgenerated"/></xsl:if>
            <xsl:if test="$keepproject = 'true'"><arg value="-keepproject"/></xsl:if>
            <xsl:if test="$verbose = 'true'"><arg value="-verbose"/></xsl:if>
            <arg value="-ear"/>
            <arg file="${{outputfile}}"/>
            <arg file="${{app}}/{normalize-space(.)}"/>
          </java>
        </xsl:for-each>
      </target>

      <target name="build" depends="modules">
        <jar destfile="${{outputfile}}" basedir="${{app}}" filesetmanifest="merge"/>
        <xsl:if test="$keepproject != 'true'">
          <delete dir="{$workingdir}" quiet="true"/>
        </xsl:if>
      </target>
    </project>
  </xsl:template>
</xsl:stylesheet>

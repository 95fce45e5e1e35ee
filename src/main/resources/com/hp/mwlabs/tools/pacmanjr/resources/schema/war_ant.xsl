<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns WEB-INF/web.xml into the Ant project that builds the web archive ${outputfile}: unpack
  the codebase, compile its JSP pages (jspcompile, with -jspcompiler), write the vendor descriptor
  WEB-INF/hp-web.xml from <name>.runtime.xml (port), then jar it. The generator passes every
  option as a parameter.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="codebase"/>
  <xsl:param name="workingdir"/>
  <xsl:param name="outputfile"/>
  <xsl:param name="descriptordir"/>
  <xsl:param name="ear"/>
  <xsl:param name="jspcompiler"/>
  <xsl:param name="keepgenerated"/>
  <xsl:param name="keepproject"/>

  <xsl:template match="/">
    <project name="war" default="build" basedir="{$workingdir}">
      <property name="codebase" location="{$codebase}"/>
      <property name="outputfile" location="{$outputfile}"/>
      <property name="web" location="{$workingdir}/web"/>
      <xsl:if test="$descriptordir != ''">
        <property name="descriptordir" location="{$descriptordir}"/>
      </xsl:if>
      <property name="descriptordir" location="{$workingdir}/web/WEB-INF"/>
      <taskdef name="jspcompile" classname="com.hp.mw.tools.pacmanjr.ant.JspCompile"/>
      <taskdef name="port" classname="com.hp.mw.tools.pacmanjr.ant.Port"/>

      <target name="prepare">
        <mkdir dir="${{web}}"/>
        <available property="codebase.isdir" file="${{codebase}}" type="dir"/>
      </target>
      <target name="unpack-dir" depends="prepare" if="codebase.isdir">
        <copy todir="${{web}}">
          <fileset dir="${{codebase}}"/>
        </copy>
      </target>
      <target name="unpack-war" depends="prepare" unless="codebase.isdir">
        <unzip src="${{codebase}}" dest="${{web}}"/>
      </target>

      <target name="jsp" depends="unpack-dir, unpack-war">
        <xsl:if test="$jspcompiler = 'true'">
          <jspcompile codebase="${{web}}" workingdir="${{web}}" includes="**/*.jsp"/>
        </xsl:if>
      </target>

      <target name="port" depends="jsp">
        <port codebase="${{outputfile}}" sourcedir="${{web}}/WEB-INF" descriptordir="${{descriptordir}}"
              destdir="${{web}}/WEB-INF">
          <xsl:if test="$ear != ''"><xsl:attribute name="parentear"><xsl:value-of select="$ear"/></xsl:attribute></xsl:if>
        </port>
      </target>

      <target name="build" depends="port">
        <jar destfile="${{outputfile}}" basedir="${{web}}" filesetmanifest="merge">
          <xsl:if test="$keepgenerated != 'true'"><xsl:attribute name="excludes">**/*_jsp.java</xsl:attribute></xsl:if>
        </jar>
        <xsl:if test="$keepproject != 'true'">
          <delete dir="{$workingdir}" quiet="true"/>
        </xsl:if>
      </target>
    </project>
  </xsl:template>
</xsl:stylesheet>

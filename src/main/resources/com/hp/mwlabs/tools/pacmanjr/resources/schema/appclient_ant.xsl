<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns META-INF/application-client.xml into the Ant project that builds the application client
  jar ${outputfile}: unpack the codebase, write the vendor descriptor
  META-INF/hp-application-client.xml from <name>.runtime.xml (port), then jar it. The generator
  passes every option as a parameter.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="codebase"/>
  <xsl:param name="workingdir"/>
  <xsl:param name="outputfile"/>
  <xsl:param name="descriptordir"/>
  <xsl:param name="ear"/>
  <xsl:param name="keepproject"/>

  <xsl:template match="/">
    <project name="appclient" default="build" basedir="{$workingdir}">
      <property name="codebase" location="{$codebase}"/>
      <property name="outputfile" location="{$outputfile}"/>
      <property name="classes" location="{$workingdir}/classes"/>
      <xsl:if test="$descriptordir != ''">
        <property name="descriptordir" location="{$descriptordir}"/>
      </xsl:if>
      <property name="descriptordir" location="{$workingdir}/classes/META-INF"/>
      <taskdef name="port" classname="com.hp.mw.tools.pacmanjr.ant.Port"/>

      <target name="prepare">
        <mkdir dir="${{classes}}"/>
        <available property="codebase.isdir" file="${{codebase}}" type="dir"/>
      </target>
      <target name="unpack-dir" depends="prepare" if="codebase.isdir">
        <copy todir="${{classes}}">
          <fileset dir="${{codebase}}"/>
        </copy>
      </target>
      <target name="unpack-jar" depends="prepare" unless="codebase.isdir">
        <unzip src="${{codebase}}" dest="${{classes}}"/>
      </target>

      <target name="port" depends="unpack-dir, unpack-jar">
        <port codebase="${{outputfile}}" sourcedir="${{classes}}/META-INF" descriptordir="${{descriptordir}}"
              destdir="${{classes}}/META-INF">
          <xsl:if test="$ear != ''"><xsl:attribute name="parentear"><xsl:value-of select="$ear"/></xsl:attribute></xsl:if>
        </port>
      </target>

      <target name="build" depends="port">
        <jar destfile="${{outputfile}}" basedir="${{classes}}" filesetmanifest="merge"/>
        <xsl:if test="$keepproject != 'true'">
          <delete dir="{$workingdir}" quiet="true"/>
        </xsl:if>
      </target>
    </project>
  </xsl:template>
</xsl:stylesheet>
